/*
 * Builds the note editor screen as one Compose tree: a permission dialog and a reminder sheet,
 * then a column with the reminder details, the title field, the styled body field, the location
 * bar and the style and undo bar. Nearly every callback comes from a factory method on the
 * activity, the view model or a MutableState extension, so this code mostly wires caller-owned
 * state into those factories. Typed text goes into the view model's titleText and descriptionText.
 * Each body edit also extends textHistory, which the undo and redo actions walk through
 * currentHistoryIndex and cursorPosition.
 */
package com.norrilia.notecolor

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextDecoration
import com.norrilia.notecolor.components.LocationBottomBar
import com.norrilia.notecolor.components.PermissionRequiredDialog
import com.norrilia.notecolor.components.ReminderBottomSheet
import com.norrilia.notecolor.components.ReminderDetailsBlock
import com.norrilia.notecolor.db.NoteViewModel
import com.norrilia.notecolor.ui.theme.Color2D2D2D
import com.norrilia.notecolor.ui.theme.UrbanistFont
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp
import kotlinx.coroutines.CoroutineScope

/**
 * Holds no state of its own but the body field's selection: every MutableState and list is owned
 * by the caller, so writes made by these callbacks recompose whatever reads them. Undo and redo
 * get the same textHistory, currentHistoryIndex and cursorPosition, so both move one shared index.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class CreateNoteActivityOnCreateContent(
    private val activity: CreateNoteActivity,
    private val noteViewModel: NoteViewModel,
    private val sheetState: SheetState,
    private val isBottomSheetVisible: MutableState<Boolean>,
    private val selectedDate: MutableState<String>,
    private val selectedTime: MutableState<String>,
    private val datePickerDialog: DatePickerDialog,
    private val timePickerDialog: TimePickerDialog,
    private val scope: CoroutineScope,
    private val selectedStyleActions: MutableState<Set<Int>>,
    private val isItalic: MutableState<Boolean>,
    private val isUnderlined: MutableState<Boolean>,
    private val titleTextField: String,
    private val context: android.content.Context,
    private val launcher: androidx.activity.compose.ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val isBold: MutableState<Boolean>,
    private val textHistory: SnapshotStateList<String>,
    private val currentHistoryIndex: MutableIntState,
    private val cursorPosition: MutableState<Int>
) {
    /**
     * Emits the whole screen. innerPadding is applied only to the content Box further down; the
     * dialog and reminder sheet calls above it are not given it. The activity-result launchers are
     * created here rather than passed in because rememberLauncherForActivityResult is composable.
     */
    @Composable
    fun invoke(innerPadding: PaddingValues) {
        // The launcher is remembered, so recomposition keeps the same registration. The settings
        // screen's result goes to requestSettingsResultHandler with the view model. The launcher
        // itself is only handed to openSettingsAction for the permission dialog.
        val settingsLauncher = rememberLauncherForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            activity.requestSettingsResultHandler(noteViewModel)
        )
        
        // One permission launcher serves both the reminder sheet's save action and the location
        // bar's reminder toggle. Both paths therefore end in the same requestPermissionHandler
        // result callback.
        val permissionLauncher = rememberLauncherForActivityResult(
            ActivityResultContracts.RequestPermission(),
            activity.requestPermissionHandler(noteViewModel)
        )
        
        // No visibility flag is passed here, only the context, the view model and the action that
        // opens settings through settingsLauncher.
        PermissionRequiredDialog(
            context = activity,
            noteViewModel = noteViewModel,
            onOpenSettingsPage = activity.openSettingsAction(settingsLauncher)
        )
        
        // Reading the .value of isBottomSheetVisible, selectedDate and selectedTime here makes
        // this composable recompose when any of them changes. Cancel and save receive the same
        // scope, sheetState and visibility flag, and save also receives permissionLauncher.
        ReminderBottomSheet(
            context = activity,
            modifier = Modifier.padding(),
            isBottomSheetVisible = isBottomSheetVisible.value,
            sheetState = sheetState,
            selectedDate = selectedDate.value,
            selectedTime = selectedTime.value,
            onDateClick = activity.datePickerShower(datePickerDialog),
            onTimeClick = activity.timePickerShower(timePickerDialog),
            onCancelClick = hideSheetAction(scope, sheetState, isBottomSheetVisible),
            onSaveClick = activity.reminderSaveAction(noteViewModel, scope, permissionLauncher, sheetState, isBottomSheetVisible)
        )
        
        // Content area with the BottomActionBar pinned to the bottom
        Box(
            modifier = Modifier
                .padding(innerPadding)
                .background(MaterialTheme.colorScheme.primaryContainer)
            ,
                 contentAlignment = Alignment.TopStart,
        ){
        // The outer Column fills the Box. Its first child is weighted, so it takes all the height
        // left after the BottomActionBar is measured, which keeps the bar at the bottom edge.
        Column(modifier = Modifier.fillMaxSize()) {
            // Weighted Column pushes the BottomActionBar to the bottom
            Column(modifier = Modifier.fillMaxSize().weight(1f)) {
                // Title Column fills the space above the location bar
                Column(modifier = Modifier.fillMaxWidth().weight(1f)) {
                    // Reminder details are read from the view model and drawn above the title.
                    ReminderDetailsBlock(noteViewModel)
                    // The title field is single-line, and its value is read straight from
                    // titleText on every composition. Each keystroke goes through
                    // titleChangeAction, and the field then shows whatever the view model holds.
                    // Title edits are not recorded in textHistory, so undo and redo never change
                    // the title.
                    TextField(
                        value = noteViewModel.titleText.value,
                        onValueChange = titleChangeAction(noteViewModel),
                        modifier = Modifier.fillMaxWidth().semantics {
                            // The label for accessibility services is the titleTextField string
                            // passed into the constructor.
                            contentDescription = titleTextField
                        },
                        textStyle = TextStyle(
                            color = Color2D2D2D,
                            fontSize = 15.ssp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = UrbanistFont,
                        ),
                        placeholder = ComposableSingletonsCreateNoteActivityKt.titlePlaceholder,
                        singleLine = true,
                        colors = TextFieldDefaults.colors(
                            disabledTextColor = MaterialTheme.colorScheme.surface,
                            focusedContainerColor = Color.Transparent,
                            unfocusedContainerColor = Color.Transparent,
                            disabledContainerColor = Color.Transparent,
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent,
                            disabledIndicatorColor = Color.Transparent
                        )
                    )
                    // The body: each edit goes to the view model and becomes the newest step of
                    // the undo history (steps undone before it are dropped). The style toggles
                    // apply to the whole body. The caret is cursorPosition: where undo or redo
                    // restored the text, it stands at the end of it.
                    val bodyField = remember { mutableStateOf(TextFieldValue()) }
                    // The field's value is rebuilt on every composition from the view model text
                    // and cursorPosition, with the remembered bodyField used only as a fallback
                    // candidate.
                    TextField(
                        value = bodyField.value.takeIf {
                            // The remembered TextFieldValue, with its full selection and
                            // composition, is kept only while its text and caret end still match
                            // the view model and cursorPosition. Otherwise a fresh value is built.
                            // Example: an undo sets descriptionText from "abc" to "ab" and
                            // cursorPosition to 2, so the check fails and the field gets
                            // TextFieldValue("ab", TextRange(2)), a collapsed caret after "b".
                            it.text == noteViewModel.descriptionText.value && it.selection.end == cursorPosition.value
                        } ?: TextFieldValue(noteViewModel.descriptionText.value, TextRange(cursorPosition.value)),
                        onValueChange = { field ->
                            val newText = field.text
                            if (newText != noteViewModel.descriptionText.value) {
                                // This runs only when the text really changed, so a caret move or
                                // selection alone leaves the history untouched. Example: with
                                // history [a, ab, abc] and index 0 after two undos, typing "ax"
                                // removes "abc" and then "ab", leaving [a]. On an empty history
                                // nothing is removed.
                                while (textHistory.size > currentHistoryIndex.intValue + 1) textHistory.removeAt(textHistory.lastIndex)
                                textHistory.add(newText)
                                // The index is set after the add, so it always points at the entry
                                // just appended; in the example it becomes 1 for [a, ax]. A later
                                // undo then steps back to "a".
                                currentHistoryIndex.intValue = textHistory.lastIndex
                            }
                            noteViewModel.descriptionText.value = newText
                            bodyField.value = field
                            cursorPosition.value = field.selection.end
                        },
                        modifier = Modifier.fillMaxWidth().weight(1f),
                        textStyle = TextStyle(
                            color = Color2D2D2D,
                            fontSize = 13.ssp,
                            fontWeight = if (isBold.value) FontWeight.Bold else FontWeight.Normal,
                            fontStyle = if (isItalic.value) FontStyle.Italic else FontStyle.Normal,
                            textDecoration = if (isUnderlined.value) TextDecoration.Underline else TextDecoration.None,
                            fontFamily = UrbanistFont,
                        ),
                        placeholder = {
                            Text(stringResource(R.string.hint_insert_note_description))
                        },
                        colors = TextFieldDefaults.colors(
                            focusedContainerColor = Color.Transparent,
                            unfocusedContainerColor = Color.Transparent,
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent
                        )
                    )

                }
                // Location bar with SDP padding

                LocationBottomBar(
                    modifier = Modifier.padding(start = 15.sdp, end = 15.sdp, top = 5.sdp, bottom = 10.sdp),
                    noteViewModel = noteViewModel,
                    onItemClick = activity.openMapAction(context, noteViewModel, launcher),
                    onRemoveClick = activity.locationClearAction(noteViewModel),
                    onReminderToggleClick = activity.locationReminderAction(noteViewModel, permissionLauncher)
                )
                // Intercepts system back while this screen is composed and hands the view model
                // and the bold, italic and underline states to backPressAction. In the bar below,
                // italic and underline are plain local flips, while bold goes through
                // boldToggleAction with the view model. Undo and redo share the same history list,
                // index and cursor state as the body field.
                BackHandler(onBack = activity.backPressAction(noteViewModel, isBold, isItalic, isUnderlined))
            }

            // BottomActionBar at the bottom
            activity.BottomActionBar(
                selectedActions = selectedStyleActions,
                onBoldClicked = isBold.boldToggleAction(noteViewModel, activity),
                onItalicClicked = { isItalic.value = !isItalic.value },
                onUnderlineClicked = { isUnderlined.value = !isUnderlined.value },
                onUndoClicked = noteViewModel.undoAction(activity, textHistory, currentHistoryIndex, cursorPosition),
                onRedoClicked = noteViewModel.redoAction(activity, textHistory, currentHistoryIndex, cursorPosition)
            )
        }
        }

    }
}
