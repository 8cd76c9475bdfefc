package com.norrilia.notecolor

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.norrilia.notecolor.db.NoteViewModel
import com.norrilia.notecolor.utils.PrefManager

/**
 * What the main screen's backup dialog asks of its caller. networkType is the label the user
 * picked: "Only Wi-Fi" or "Wi-Fi and cellular".
 */
interface GoogleDriveDialogCallback {
    fun onDeleteBackupClicked()
    fun onSignInClickForAutoBackup(networkType: String)
    fun onSignInClickForManualBackup(networkType: String)
    fun onRestoreClickForManualRestore(networkType: String)
}

/**
 * The main screen's backup dialog, shown while noteViewModel.isDialogShowForBackupRemove is true:
 * the network to use, then auto backup, back up now, restore or delete the backup. Every choice
 * closes the dialog before it calls back.
 */
@Composable
fun GoogleDriveBackupDialog(
    context: Context,
    noteViewModel: NoteViewModel,
    callback: GoogleDriveDialogCallback
) {
    val networkTypes = listOf("Only Wi-Fi", "Wi-Fi and cellular")
    // Starts at the stored choice; "WIFI_AND_CELL" is the second label, anything else the first.
    val networkType = rememberSaveable {
        mutableStateOf(
            if (PrefManager.getBackupNetworkType(context) == "WIFI_AND_CELL") networkTypes[1] else networkTypes[0]
        )
    }
    val close = { noteViewModel.isDialogShowForBackupRemove.value = false }

    AlertDialog(
        onDismissRequest = close,
        title = { Text(text = context.getString(R.string.title_settings_backup_restore)) },
        text = {
            Column(modifier = Modifier.fillMaxWidth()) {
                networkTypes.forEach { type ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { networkType.value = type },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        RadioButton(selected = networkType.value == type, onClick = { networkType.value = type })
                        Text(text = type)
                    }
                }
                TextButton(onClick = { close(); callback.onSignInClickForAutoBackup(networkType.value) }) {
                    Text(text = "Auto backup")
                }
                TextButton(onClick = { close(); callback.onSignInClickForManualBackup(networkType.value) }) {
                    Text(text = context.getString(R.string.menu_title_backup))
                }
                TextButton(onClick = { close(); callback.onRestoreClickForManualRestore(networkType.value) }) {
                    Text(text = context.getString(R.string.menu_title_restore))
                }
                TextButton(onClick = { close(); callback.onDeleteBackupClicked() }) {
                    Text(text = "Delete backup")
                }
            }
        },
        confirmButton = {
            TextButton(onClick = close) { Text(text = context.getString(android.R.string.cancel)) }
        }
    )
}
