/*
 * Builds the note editor screen by putting a top bar and a body into one Scaffold and passing them
 * the same state objects that the caller owns. Nothing is remembered here, so the caller must keep
 * these states across recompositions. The top bar receives only the formatting flags, the sheet
 * controls, the context and the map launcher. The body receives everything, including the date and
 * time dialogs, the undo history and the cursor. When either part writes to a shared state, such
 * as isBottomSheetVisible or the formatting flags, the other part sees the change on its next
 * recomposition.
 */
package com.norrilia.notecolor

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier

import com.norrilia.notecolor.appbaraction.NoteCreationAppBar
import com.norrilia.notecolor.db.NoteViewModel

import kotlinx.coroutines.CoroutineScope

/**
 * The body is built by calling CreateNoteActivityOnCreateContent with positional arguments and
 * then invoking its result with innerPadding. Several of those arguments share a type: isItalic,
 * isUnderlined and isBold are all MutableState<Boolean>, and selectedDate and selectedTime are
 * both MutableState<String>. If the callee's parameter order changes, a swap can still compile
 * without any error, so its order must be kept matched by hand.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CreateNoteContent(
    activity: CreateNoteActivity,
    noteViewModel: NoteViewModel,
    isBold: MutableState<Boolean>,
    isItalic: MutableState<Boolean>,
    isUnderlined: MutableState<Boolean>,
    scope: CoroutineScope,
    sheetState: SheetState,
    isBottomSheetVisible: MutableState<Boolean>,
    context : Context,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    selectedDate: MutableState<String>,
    selectedTime: MutableState<String>,
    datePickerDialog: DatePickerDialog,
    timePickerDialog: TimePickerDialog,
    selectedStyleActions: MutableState<Set<Int>>,
    titleTextField: String,
    textHistory: SnapshotStateList<String>,
    currentHistoryIndex: MutableIntState,
    cursorPosition: MutableState<Int>
) {
    // imePadding shrinks the whole scaffold by the keyboard's inset so that the top bar and the
    // body stay above the soft keyboard while the editor fills the screen.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .imePadding(),
        topBar = {
            CreateNoteTopBar(
                activity, noteViewModel, isBold, isItalic, isUnderlined, scope, sheetState, isBottomSheetVisible, context, launcher
            )
        },
    ) { innerPadding ->
        CreateNoteActivityOnCreateContent(
            activity,
            noteViewModel,
            sheetState,
            isBottomSheetVisible,
            selectedDate,
            selectedTime,
            datePickerDialog,
            timePickerDialog,
            scope,
            selectedStyleActions,
            isItalic,
            isUnderlined,
            titleTextField,
            context,
            launcher,
            isBold,
            textHistory,
            currentHistoryIndex,
            cursorPosition
        ).invoke(innerPadding)
    }
}

/**
 * The editor's top bar: back saves and leaves, the alarm icon opens the reminder sheet (the
 * sheet animates itself in when composed), the location icon opens the map.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CreateNoteTopBar(
    activity: CreateNoteActivity,
    noteViewModel: NoteViewModel,
    isBold: MutableState<Boolean>,
    isItalic: MutableState<Boolean>,
    isUnderlined: MutableState<Boolean>,
    scope: CoroutineScope,
    sheetState: SheetState,
    isBottomSheetVisible: MutableState<Boolean>,
    context: Context,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    // The back and location callbacks are built again on every recomposition by calling these
    // activity extensions. The reminder callback only flips the shared visibility flag and never
    // touches sheetState itself.
    NoteCreationAppBar(
        onBackPressed = activity.backPressAction(noteViewModel, isBold, isItalic, isUnderlined),
        reminderCallback = { isBottomSheetVisible.value = true },
        locationCallback = activity.openMapAction(context, noteViewModel, launcher)
    )
}
