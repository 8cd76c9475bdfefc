/*
 * Builds the checklist creation screen as a Material 3 Scaffold with a top bar of back, reminder
 * and location actions and a body that receives the scaffold's inner padding. Both classes only
 * hold the caller's state and callbacks and render when invoked as composables, so every
 * MutableState they carry is shared with the body and with the actions they create. The reminder
 * icon only sets isBottomSheetVisible to true and leaves showing the sheet to the body, which
 * receives the same state object.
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
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import com.norrilia.notecolor.appbaraction.NoteCreationAppBar
import com.norrilia.notecolor.db.NoteViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * State changes reach this screen through the held MutableStates; titleTextField is a plain
 * String, so it stays fixed for the life of the instance.
 */
@OptIn(ExperimentalMaterial3Api::class)
class CreateToDoListContent(
    private val activity: CreateToDoListActivity,
    private val noteViewModel: NoteViewModel,
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val isBottomSheetVisible: MutableState<Boolean>,
    private val context: Context,
    private val launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val selectedDate: MutableState<String>,
    private val selectedTime: MutableState<String>,
    private val datePickerDialog: DatePickerDialog,
    private val timePickerDialog: TimePickerDialog,
    private val titleTextField: String,
    private val newItem: MutableState<TextFieldValue>,
) {
    @Composable
    operator fun invoke() {
        // imePadding shrinks the scaffold above the soft keyboard so the new-item field stays
        // reachable, and innerPadding is forwarded so the body starts below the top bar.
        Scaffold(
            modifier = Modifier
                .fillMaxSize()
                .imePadding(),
            topBar = { ChecklistTopBar(activity, noteViewModel, scope, sheetState, isBottomSheetVisible, context, launcher)() },
            content = { innerPadding -> CreateToDoListActivityOnCreateContent(
                activity = activity,
                noteViewModel = noteViewModel,
                sheetState = sheetState,
                isBottomSheetVisible = isBottomSheetVisible,
                selectedDate = selectedDate,
                selectedTime = selectedTime,
                datePickerDialog = datePickerDialog,
                timePickerDialog = timePickerDialog,
                scope = scope,
                titleTextField = titleTextField,
                context = context,
                launcher = launcher,
                newItem = newItem,
            )(innerPadding) }
        )
    }
}

/**
 * The checklist's top bar: back saves through the activity, the alarm icon opens the reminder
 * sheet and the location icon opens the map through the activity's launcher.
 */
@OptIn(ExperimentalMaterial3Api::class)
private class ChecklistTopBar(
    private val activity: CreateToDoListActivity,
    private val noteViewModel: NoteViewModel,
    scope: CoroutineScope,
    sheetState: SheetState,
    private val isBottomSheetVisible: MutableState<Boolean>,
    private val context: Context,
    private val launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
) {
    @Composable
    operator fun invoke() {
        // New action objects are made on each composition of the bar, but they keep only the
        // references passed in here, so they act on the same view model, activity and launcher.
        NoteCreationAppBar(
            onBackPressed = HandleBackPressAction(activity, noteViewModel),
            reminderCallback = { isBottomSheetVisible.value = true },
            locationCallback = OpenMapAction(context, noteViewModel, launcher),
        )
    }
}
