/*
 * Acts on a permission request result by enabling whichever reminder was waiting for it, or asking
 * the user to allow it from app settings when refused.
 */
package com.norrilia.notecolor

import android.util.Log
import android.widget.Toast
import com.norrilia.notecolor.db.NoteViewModel

class PermissionResultHandler( private val noteViewModel: NoteViewModel, private val activity: CreateToDoListActivity,
                                ) : (Boolean) -> Unit {
    override fun invoke(isGranted: Boolean) {
        if (isGranted) {
            // This flag tells which reminder asked: a location request turns the location reminder
            // on and clears the flag, anything else marks the custom reminder as set.
            if (noteViewModel.isAskNotificationForLocationReminder.value) {
                noteViewModel.isLocationReminderOn.value = true
                noteViewModel.isAskNotificationForLocationReminder.value = false
            } else {
                noteViewModel.isReminderCustomSet.value = true
            }
            Log.e(activity.TAG, "ON_SETTINGS >>> ON_PERMISSION_RESULT >>> GRANTED")
        } else {
            Toast.makeText(
                activity,
                "Please allow permission from app settings",
                Toast.LENGTH_SHORT
            ).show()
            // Refusal changes no flags, so a reminder that was waiting stays off.
            Log.e(activity.TAG, "ON_SETTINGS >>> ON_PERMISSION_RESULT >>> NOT_GRANTED")
        }
    }
}
