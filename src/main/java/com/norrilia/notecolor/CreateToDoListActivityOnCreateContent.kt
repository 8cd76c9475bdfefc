/*
 * Builds the Compose screen for creating a checklist note. Every piece of state and every dialog
 * comes in through the constructor, and the view model acts as the shared store. Invoking the
 * class registers a settings launcher and a permission launcher, then shows the permission dialog
 * and the reminder sheet. It then lays out reminder details, a title field, a draggable checklist,
 * a location bar and a row for typing new items. Checklist entries are strings whose text after
 * the last "###" marks them checked, and back presses go to a handler registered last.
 */
package com.norrilia.notecolor

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.BackHandler
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddCircleOutline
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.norrilia.notecolor.components.DragDropState
import com.norrilia.notecolor.components.DraggableItem
import com.norrilia.notecolor.components.LocationBottomBar
import com.norrilia.notecolor.components.PermissionRequiredDialog
import com.norrilia.notecolor.components.ReminderBottomSheet
import com.norrilia.notecolor.components.ReminderDetailsBlock
import com.norrilia.notecolor.components.dragContainer
import com.norrilia.notecolor.components.rememberDragDropState
import com.norrilia.notecolor.db.NoteViewModel
import com.norrilia.notecolor.ui.theme.Color2D2D2D
import com.norrilia.notecolor.ui.theme.UrbanistFont
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp
import kotlinx.coroutines.CoroutineScope

/**
 * Holds only references passed in by the activity and owns no state of its own, so each
 * MutableState and dialog it reads or writes is the same object the creator holds, and changes
 * made here are seen there.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class CreateToDoListActivityOnCreateContent(private val activity: CreateToDoListActivity, private val noteViewModel: NoteViewModel, private val sheetState: SheetState, private val isBottomSheetVisible: MutableState<Boolean>, private val selectedDate: MutableState<String>, private val selectedTime: MutableState<String>, private val datePickerDialog: DatePickerDialog, private val timePickerDialog: TimePickerDialog, private val scope: CoroutineScope, private val titleTextField: String, private val context: Context, private val launcher: ManagedActivityResultLauncher<Intent, ActivityResult>, private val newItem: MutableState<TextFieldValue>) {
	/**
	 * Must run inside composition because it registers launchers with
	 * rememberLauncherForActivityResult; innerPadding is applied to the outer Box, so all content
	 * is inset by whatever padding the caller passes.
	 */
	@Composable
	operator fun invoke(innerPadding: PaddingValues) {
		// Both launchers are registered unconditionally at the top of invoke, before any branching
		// UI, so the remembered registrations stay in the same place on every recomposition.
		val settingsLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult(),
			SettingsResultHandler(activity, noteViewModel))
		// This permission launcher is shared by the reminder confirm action and the third location
		// action, so both go through PermissionResultHandler.
		val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission(),
			PermissionResultHandler(noteViewModel, activity))
		// Opening settings goes through settingsLauncher, so returning from settings is handled by
		// SettingsResultHandler.
		PermissionRequiredDialog(activity, noteViewModel, openSettings(settingsLauncher, activity))
		// The sheet gets only the current values of the visibility, date and time states, plus the
		// date and time dialogs' show methods as callbacks. Hiding goes through HideSheetAction,
		// and confirming goes through SetReminderAction, which is handed permissionLauncher.
		// Modifier.padding() with no arguments adds zero padding.
		ReminderBottomSheet(activity, Modifier.padding(), isBottomSheetVisible.value, sheetState, selectedDate.value, selectedTime.value, datePickerDialog::show, timePickerDialog::show, HideSheetAction(scope, sheetState, isBottomSheetVisible), SetReminderAction(noteViewModel, scope, activity, permissionLauncher, sheetState, isBottomSheetVisible))
		// The primaryContainer background is drawn inside the inner padding, so the padded margin
		// is not painted by this Box.
		Box(modifier = Modifier
			.padding(innerPadding)
			.background(MaterialTheme.colorScheme.primaryContainer),
			contentAlignment = Alignment.TopStart) {
			// The outer column only hosts the weighted column below, which gives it something to
			// take the full height from.
			Column(modifier = Modifier.fillMaxSize(),
				verticalArrangement = Arrangement.Top,
				horizontalAlignment = Alignment.Start) {
				// weight(1f) makes this column take the height left in the outer column, and since
				// it is the only child, that is all of it.
				Column(modifier = Modifier
					.fillMaxSize()
					.weight(1f),
					verticalArrangement = Arrangement.Top,
					horizontalAlignment = Alignment.Start) {
					// Placed first, so any reminder details appear above the title rather than
					// between the title and the list.
					ReminderDetailsBlock(noteViewModel)
					// The title reads and writes noteViewModel.titleText directly, is kept to one
					// line, and has transparent containers and indicators, so it shows no box or
					// underline.
					TextField(value = noteViewModel.titleText.value,
						onValueChange = TitleTextUpdater(noteViewModel),
						textStyle = TextStyle(
							fontWeight = FontWeight.Bold,
							fontSize = 15.ssp,
							color = Color2D2D2D,

							fontFamily = UrbanistFont),
						placeholder = ComposableSingletonsCreateToDoListActivityKt.titlePlaceholder,
						modifier = Modifier
							.fillMaxWidth()
							.wrapContentHeight()
							.semantics {
										// The title field and the new-item field below both get
										// this same semantics block built from titleTextField.
										TitleDescriptionSemantics(titleTextField)(this)
							},
						singleLine = true,
						colors = TextFieldDefaults.colors(disabledTextColor = MaterialTheme.colorScheme.surface,
							focusedContainerColor = Color.Transparent,
							unfocusedContainerColor = Color.Transparent,
							disabledContainerColor = Color.Transparent,
							focusedIndicatorColor = Color.Transparent,
							unfocusedIndicatorColor = Color.Transparent,
							disabledIndicatorColor = Color.Transparent))
					// Yields the checklist's size, and both branches give the same count, since an
					// empty list has size 0. remember without keys keeps one derived state for the
					// life of this composition, and it recomputes whenever snapshot state read
					// inside it changes.
					val noteListState = remember {
						derivedStateOf {
							if (noteViewModel.checklistItems.isNotEmpty()) noteViewModel.checklistItems.size
							else 0
						}
					}
					// The list state is created here so that the drag-and-drop state and the
					// LazyColumn share one instance and act on the same scroll position and
					// visible items.
					val lazyListState = rememberLazyListState()
					// DragDropMoveAction is what applies a finished move to the view model.
					// Reading noteListState.value here means this code recomposes when the item
					// count changes.
					val dragDropState = rememberDragDropState(lazyListState, DragDropMoveAction(noteViewModel), noteListState.value)
					// weight(1f) lets the list take the space between the title and the location
					// bar, which keeps the location bar and the input row at the bottom.
					// dragContainer on the list itself is what captures drag gestures for its
					// rows.
					LazyColumn(modifier = Modifier
						.dragContainer(dragDropState)
						.weight(1f),
						state = lazyListState,
						reverseLayout = false, // Ensures the items are arranged from the top to the bottom
						verticalArrangement = Arrangement.spacedBy(16.dp), // Spacing between items
						contentPadding = PaddingValues(16.dp), // This adds 16.dp of padding around the entire LazyColumn
						content = checklistRows(noteViewModel, dragDropState))
					// The map action opens through the launcher passed into the constructor. The
					// location reminder action shares permissionLauncher with the reminder sheet,
					// so both permission results end in PermissionResultHandler.
					LocationBottomBar(Modifier.padding(start = 15.sdp,
						end = 15.sdp,
						top = 5.sdp,
						bottom = 10.sdp),
						noteViewModel,
						OpenMapAction(context, noteViewModel, launcher),
						ClearLocationAction(noteViewModel),
						LocationReminderPermissionAction(activity, noteViewModel, permissionLauncher))
					// The text field's weight(1f) gives it the width left over after the icon
					// button. Both the keyboard's Done action and the button run AddItemAction
					// with the same arguments, so the two paths add items the same way. The change
					// listener is remembered against newItem, so it is rebuilt only if a different
					// state object is passed.
					Row(modifier = Modifier
						.fillMaxWidth()
						.padding(start = 16.sdp, end = 16.sdp, top = 10.sdp,
							bottom = 10.sdp),
						horizontalArrangement = Arrangement.Center,
						verticalAlignment = Alignment.CenterVertically) {
						// TextField Component

						TextField(value = newItem.value,
							onValueChange = remember(newItem) { NewItemChangeListener(newItem) },
							modifier = Modifier
								.fillMaxWidth()
								.wrapContentHeight()
								.weight(1f)
								.semantics {
											// Shares the title field's semantics block, so both
											// fields are described to accessibility services with
											// the same titleTextField text.
											TitleDescriptionSemantics(titleTextField)(this)
								},
							textStyle = TextStyle(
								fontWeight = FontWeight.Bold,
								fontSize = 16.ssp,
								color = Color2D2D2D,
								fontFamily = UrbanistFont
							),
							placeholder = ComposableSingletonsCreateToDoListActivityKt.newItemPlaceholder,
							singleLine = false, // Allows text to occupy multiple lines
							keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Done),
							keyboardActions = KeyboardActions(onDone = { AddItemAction(noteViewModel, activity, newItem)() }),// Done before enter line
							colors = TextFieldDefaults.colors(
								disabledTextColor = MaterialTheme.colorScheme.surface,
								focusedContainerColor = Color.Transparent,
								unfocusedContainerColor = Color.Transparent,
								disabledContainerColor = Color.Transparent,
								focusedIndicatorColor = MaterialTheme.colorScheme.primary,
								unfocusedIndicatorColor = MaterialTheme.colorScheme.primary,
								disabledIndicatorColor = MaterialTheme.colorScheme.primary
							))

						// IconButton Component

						IconButton(onClick = AddItemAction(noteViewModel, activity, newItem)) {

							// AddCircleOutline Icon

							Icon(imageVector = Icons.Default.AddCircleOutline,
								contentDescription = null,
								tint = MaterialTheme.colorScheme.surface)
						}

					}
				}

			}

		}
		// Back press handling
		BackHandler(onBack = HandleBackPressAction(activity, noteViewModel))
	}
}

/**
 * Opens this app's settings page through [settingsLauncher], so returning from settings is handled
 * by SettingsResultHandler.
 */
private fun openSettings(settingsLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>, activity: CreateToDoListActivity): () -> Unit = {
	settingsLauncher.launch(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null)))
}

/**
 * The checklist's rows: each item can be dragged to a new place, checked and removed. Items are
 * plain strings that may repeat, so rows are keyed by position and handled by index.
 */
private fun checklistRows(noteViewModel: NoteViewModel, dragDropState: DragDropState): LazyListScope.() -> Unit = {
	itemsIndexed(noteViewModel.checklistItems) { index, item ->
		DraggableItem(dragDropState, index) {
			// Checked state lives in the item text after the last "###". For example,
			// "Milk###true" yields "true" and is checked, while "Milk" with no marker falls back
			// to "false" and is unchecked. Ticking "Milk" keeps substringBeforeLast("###") =
			// "Milk" (the whole string when there is no marker) and stores "Milk###true";
			// unticking it stores "Milk###false". Removal and updates use the index captured in
			// this composition.
			ChecklistItem(modifier = Modifier,
				item = item,
				dragDropState = dragDropState,
				isCheckedtodo = item.substringAfterLast("###", "false") != "false",
				onRemove = { noteViewModel.checklistItems.removeAt(index) },
				onCheckClick = { checked -> noteViewModel.checklistItems[index] = item.substringBeforeLast("###") + "###" + checked })
		}
	}
}
