/*
 * Handles an activity result by checking POST_NOTIFICATIONS directly; the ActivityResult itself is
 * never read.
 */
package com.norrilia.notecolor

import android.Manifest
import android.content.pm.PackageManager
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.core.app.ActivityCompat
import com.norrilia.notecolor.db.NoteViewModel

class SettingsResultHandler( private val activity: CreateToDoListActivity, private val noteViewModel: NoteViewModel,
                            ) : (ActivityResult) -> Unit {
    override fun invoke(result: ActivityResult) {
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            // On a grant it makes the same choice as PermissionResultHandler: the location
            // reminder if that request was pending, the custom reminder otherwise.
            if (noteViewModel.isAskNotificationForLocationReminder.value) {
                noteViewModel.isLocationReminderOn.value = true
                noteViewModel.isAskNotificationForLocationReminder.value = false
            } else {
                noteViewModel.isReminderCustomSet.value = true
            }
            Log.e(activity.TAG, "ON_SETTINGS >>> RESULT >>> GRANTED")
        } else {
            // A refusal here only logs; unlike PermissionResultHandler no toast appears and no
            // flags change.
            Log.e(activity.TAG, "ON_SETTINGS >>> RESULT >>> NOT_GRANTED")
        }
    }
}
