/*
 * Turns on the location reminder once notifications may be posted. On Android 13 (TIRAMISU) and
 * later it checks POST_NOTIFICATIONS: if the permission is granted, it turns the reminder on. If a
 * rationale should be shown, it raises the rationale dialog flag. Otherwise it requests the
 * permission through the launcher. Below 13 there is no runtime notification permission, so it
 * turns the reminder on at once.
 */
package com.norrilia.notecolor

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.norrilia.notecolor.db.NoteViewModel

// Log tag of the editor (note or checklist) that uses this action.
private val ComponentActivity.TAG: String get() = javaClass.simpleName

class LocationReminderPermissionAction(
    private val activity: ComponentActivity,
    private val noteViewModel: NoteViewModel,
    private val requestPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>
) : () -> Unit {
    override fun invoke() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    activity, Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                Log.e(activity.TAG, "ADD_LOCATION_REMINDER >>> GRANTED")
                // The permission is already held, so the reminder can be enabled without asking.
                noteViewModel.isLocationReminderOn.value = true

            } else if (ActivityCompat.shouldShowRequestPermissionRationale(
                    activity, Manifest.permission.POST_NOTIFICATIONS
                )
            ) {
                noteViewModel.isShowNotificationRationalDialog.value = true
                // Records that this request belongs to the location reminder; the time reminder
                // path in SetReminderAction never sets this flag.
                noteViewModel.isAskNotificationForLocationReminder.value = true
                Log.e(activity.TAG, "ADD_LOCATION_REMINDER >>> SHOULD_SHOW_RATIONAL")
            } else {
                Log.e(activity.TAG, "ADD_LOCATION_REMINDER >>> REQUEST")

                // The flag is set before the launch, so it is already true when the launcher's
                // result arrives.
                noteViewModel.isAskNotificationForLocationReminder.value = true
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }

        } else {
            noteViewModel.isLocationReminderOn.value = true
            Log.e(activity.TAG, "ADD_LOCATION_REMINDER >>> IS_LESS_THAN >>> TIRAMISU")
        }
    }
}

/** Turns the location reminder on, asking for the notification permission first. */
fun CreateNoteActivity.locationReminderAction(
    noteViewModel: NoteViewModel, requestPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>
): () -> Unit = LocationReminderPermissionAction(this, noteViewModel, requestPermissionLauncher)
