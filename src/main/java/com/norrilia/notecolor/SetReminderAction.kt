/*
 * Stores a reminder picked in the sheet and then checks that notifications may be posted. It
 * writes the picked time and its text into the view model and starts hiding the sheet. It then
 * runs the same POST_NOTIFICATIONS check as the location reminder. If the permission is granted,
 * or the device is below Android 13, it sets the custom reminder flag. If a rationale should be
 * shown, it raises the dialog flag. Otherwise it requests the permission.
 */
package com.norrilia.notecolor

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.ComponentActivity
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.norrilia.notecolor.db.NoteViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Log tag of the editor (note or checklist) that uses this action.
private val ComponentActivity.TAG: String get() = javaClass.simpleName

@OptIn(ExperimentalMaterial3Api::class)
class SetReminderAction(
    private val noteViewModel: NoteViewModel,
    private val scope: CoroutineScope,
    private val activity: ComponentActivity,
    private val requestPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val sheetState: SheetState,
    private val isBottomSheetVisible: MutableState<Boolean>
) : (Long, String) -> Unit {
    override fun invoke(timePicked: Long, strDateTime: String) {
        // The same text is used as both the shown date and the reminder title, while the raw Long
        // is kept apart in timePicked.
        noteViewModel.reminderDate.value = strDateTime
        noteViewModel.timePicked.value = timePicked
        noteViewModel.reminderTitle.value = strDateTime
        // The hide is launched and not awaited, so the permission check below runs at once while
        // the sheet may still be animating.
        scope.launch {
            sheetState.hide()
        }.invokeOnCompletion {
            // Unlike HideSheetAction, this clears the flag whenever the hide job completes,
            // including when it is cancelled.
            isBottomSheetVisible.value = false
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    activity, Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                Log.e(activity.TAG, "ADD_TIME_REMINDER >>> GRANTED")
                noteViewModel.isReminderCustomSet.value = true

            } else if (ActivityCompat.shouldShowRequestPermissionRationale(
                    activity, Manifest.permission.POST_NOTIFICATIONS
                )
            ) {
                // Unlike the location path, isAskNotificationForLocationReminder is not set here.
                noteViewModel.isShowNotificationRationalDialog.value = true
                Log.e(activity.TAG, "ADD_TIME_REMINDER >>> SHOULD_SHOW_RATIONAL")
            } else {
                Log.e(activity.TAG, "ADD_TIME_REMINDER >>> REQUEST")
                // isReminderCustomSet is not set on this branch; the permission answer goes to the
                // launcher's callback.
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }

        } else {
            noteViewModel.isReminderCustomSet.value = true
            Log.e(activity.TAG, "ADD_TIME_REMINDER >>> IS_LESS_THAN >>> TIRAMISU")
        }
    }

}

/** Saves the reminder picked in the sheet. */
@OptIn(ExperimentalMaterial3Api::class)
fun CreateNoteActivity.reminderSaveAction(
    noteViewModel: NoteViewModel,
    scope: CoroutineScope,
    requestPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    sheetState: SheetState,
    isBottomSheetVisible: MutableState<Boolean>
): (Long, String) -> Unit =
    SetReminderAction(noteViewModel, scope, this, requestPermissionLauncher, sheetState, isBottomSheetVisible)
