/*
 * Runs when the user comes back from the app's settings page. It ignores the returned result and
 * checks the POST_NOTIFICATIONS permission directly, because the user may have changed it there.
 * If the permission is granted, it enables the reminder that asked, using the same branching as
 * NotificationPermissionCallback. The adjoining extension wraps it as a function value for the
 * activity.
 */
package com.norrilia.notecolor

import android.Manifest
import android.content.pm.PackageManager
import android.util.Log

import androidx.activity.result.ActivityResult
import androidx.core.app.ActivityCompat

import com.norrilia.notecolor.db.NoteViewModel

class SettingsResultCallback(
    private val activity: CreateNoteActivity,
    private val noteViewModel: NoteViewModel
) : (ActivityResult) -> Unit {
    override fun invoke(result: ActivityResult) {
        // The result's code and data are never read here, so backing out of settings without any
        // change still counts as granted when the permission was already held.
        if (
            ActivityCompat.checkSelfPermission(
                activity, Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // This branch consumes the location-reminder request flag once, and later grants fall
            // through to the custom reminder.
            if (noteViewModel.isAskNotificationForLocationReminder.value) {
                noteViewModel.isLocationReminderOn.value = true
                noteViewModel.isAskNotificationForLocationReminder.value = false
            } else {
                noteViewModel.isReminderCustomSet.value = true
            }

            Log.e(activity.TAG, "ON_SETTINGS >>> RESULT >>> GRANTED")
        } else {
            // When the permission is still missing, both reminder flags stay as they were.
            Log.e(activity.TAG, "ON_SETTINGS >>> RESULT >>> NOT_GRANTED")
        }
    }
}

/** Handles the return from the app settings page opened by the notification rationale. */
fun CreateNoteActivity.requestSettingsResultHandler(noteViewModel: NoteViewModel): (ActivityResult) -> Unit =
    SettingsResultCallback(this, noteViewModel)
