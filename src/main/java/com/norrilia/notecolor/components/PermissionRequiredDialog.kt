/*
 * Shows a rationale dialog asking the user to enable notification and exact alarm permissions,
 * drawn only while the view model's isShowNotificationRationalDialog flag is true. Every way out
 * of the dialog clears that flag.
 */
package com.norrilia.notecolor.components

import android.content.Context
import androidx.compose.material.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import com.norrilia.notecolor.db.NoteViewModel

@Composable
fun PermissionRequiredDialog(
    context: Context,
    noteViewModel: NoteViewModel?,
    onOpenSettingsPage: () -> Unit
) {
    // When noteViewModel is null, or the flag is false, nothing is drawn.
    if (noteViewModel?.isShowNotificationRationalDialog?.value == true) {
        // Dismissing, OK and Cancel all write false to the flag so the dialog goes away; only OK
        // then calls onOpenSettingsPage, after the flag is cleared.
        AlertDialog(
            onDismissRequest = {
                noteViewModel.isShowNotificationRationalDialog.value = false
            },
            confirmButton = {
                TextButton(onClick = {
                    noteViewModel.isShowNotificationRationalDialog.value = false
                    onOpenSettingsPage()
                }) {
                    Text("OK")
                }
            },
            dismissButton = {
                TextButton(onClick = {
                    noteViewModel.isShowNotificationRationalDialog.value = false
                }) {
                    Text("Cancel")
                }
            },
            title = { Text("Permission Required") },
            text = { Text("Please enable notifications and exact alarm permissions in settings for reminders.") }
        )
    }
}
