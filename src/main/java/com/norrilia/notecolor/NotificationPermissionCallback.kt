/*
 * Handles the yes or no from the notification permission request. A grant enables whichever
 * reminder asked for it, and a denial only writes a log line. The adjoining extension exposes this
 * handler as a plain function value.
 */
package com.norrilia.notecolor

import android.util.Log

import com.norrilia.notecolor.db.NoteViewModel

class NotificationPermissionCallback(
    private val noteViewModel: NoteViewModel,
    private val activity: CreateNoteActivity
) : (Boolean) -> Unit {
    override fun invoke(isGranted: Boolean) {
        if (isGranted) {
            // When the location reminder triggered the request, a grant turns that reminder on and
            // clears the pending flag. Because the flag is now false, any later grant goes to the
            // else branch and sets the custom reminder instead.
            if (noteViewModel.isAskNotificationForLocationReminder.value) {
                noteViewModel.isLocationReminderOn.value = true
                noteViewModel.isAskNotificationForLocationReminder.value = false
            } else {
                noteViewModel.isReminderCustomSet.value = true
            }
            Log.e(activity.TAG, "ON_SETTINGS >>> ON_PERMISSION_RESULT >>> GRANTED")
        } else {
            // A denial changes no state, so both reminder flags keep their earlier values.
            Log.e(activity.TAG, "ON_SETTINGS >>> ON_PERMISSION_RESULT >>> NOT_GRANTED")
        }
    }
}

/** Handles the answer to the notification permission request. */
fun CreateNoteActivity.requestPermissionHandler(noteViewModel: NoteViewModel): (Boolean) -> Unit =
    NotificationPermissionCallback(noteViewModel, this)
