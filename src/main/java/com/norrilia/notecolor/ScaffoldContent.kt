/*
 * Lays out the backup and restore screen for BackupAndRestoreActivity: a Scaffold with a title
 * bar, a snackbar host fed by the caller's SnackbarHostState, and a body showing the signed-in
 * account and three action rows. The displayed values are read from PrefManager during
 * composition, and the backup time is read again when the view model's isBackupResponse changes.
 * Taps are handed back to the activity, which runs the backup, the restore or the log-out, or
 * opens the settings screen. The view model's isShowProgressDialog decides whether a progress
 * dialog covers the screen, and a locally remembered flag decides whether the log-out sheet is
 * shown.
 */
package com.norrilia.notecolor

import android.content.Intent
import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.norrilia.notecolor.appbaraction.CommonAppBar
import com.norrilia.notecolor.components.CustomProgressDialog
import com.norrilia.notecolor.ui.theme.Color616161
import com.norrilia.notecolor.ui.theme.ColorF9FAFD
import com.norrilia.notecolor.ui.theme.UrbanistFont
import com.norrilia.notecolor.utils.PrefManager
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

/**
 * The backup and restore screen: its app bar, the snackbar host and the screen's content.
 */
@Composable
internal fun ScaffoldContent(
    hostActivity: BackupAndRestoreActivity,
    snackbarHostState: SnackbarHostState
) {
            // The content lambda receives the padding reserved for the top bar and passes it on,
            // so the body is not drawn under the bar.
            Scaffold(
                modifier = Modifier
                    .fillMaxSize(),
                topBar = { TopBarContent(hostActivity) },
                snackbarHost = { SnackbarHostContent(snackbarHostState) },
                containerColor = ColorF9FAFD,
                content = { paddingValues -> ScreenContent(hostActivity, paddingValues) }
            )
}

@Composable
private fun TopBarContent(hostActivity: BackupAndRestoreActivity) {
    // Back presses in the bar are routed to the activity's handleOnBackPress.
    CommonAppBar(
        strTitle = stringResource(R.string.title_settings_backup_restore),
        containerColor = Color.Transparent,
        onBackPressed = { hostActivity.handleOnBackPress() },
        onDoneClick = {}
    )
}

@Composable
private fun SnackbarHostContent(snackbarHostState: SnackbarHostState) {
    // Each snackbar shown through snackbarHostState is drawn by messageSnackbar.
    SnackbarHost(
        hostState = snackbarHostState,
        snackbar = ComposableSingletonsBackupAndRestoreActivity.messageSnackbar
    )
}

/**
 * The signed-in account with its log-out sheet, the backup and restore rows with their last times,
 * and the row that leads to the backup settings. The progress dialog shows while a backup or
 * restore runs.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ScreenContent(hostActivity: BackupAndRestoreActivity, paddingValues: PaddingValues) {
    val noteViewModel = hostActivity.noteViewModel
    // The flag is held by this composition, so it resets when the screen leaves composition; the
    // log-out sheet is shown whenever it is true.
    val isBottomSheetVisible = remember { BottomSheetVisibleInitializer() }
    // Read on every recomposition; a missing login becomes an empty string, which is then shown as
    // the account name and passed to getFirstCharacter.
    val email = PrefManager.getGoogleAccountLogin(hostActivity).orEmpty()
    // Read again after each backup, which stores its time and then sets isBackupResponse.
    val lastBackup = remember(noteViewModel.isBackupResponse.value) {
        PrefManager.getBackupTime(hostActivity).orEmpty()
    }
    // Unlike lastBackup, this is read on every recomposition without remember, so the screen shows
    // a new restore time only when some other state change recomposes it.
    val lastRestore = PrefManager.getRestoreTime(hostActivity).orEmpty()
    Column(
        modifier = Modifier
            .padding(paddingValues)
            .fillMaxSize()
            .padding(horizontal = 10.sdp, vertical = 5.sdp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 10.sdp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .size(36.sdp)
                    .background(MaterialTheme.colorScheme.primary, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = hostActivity.getFirstCharacter(email).uppercase(),
                    color = Color.White,
                    fontSize = 16.ssp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = UrbanistFont
                )
            }
            Spacer(modifier = Modifier.width(10.sdp))
            Text(
                text = email,
                modifier = Modifier.weight(1f),
                color = Color.Black,
                fontSize = 14.ssp,
                fontFamily = UrbanistFont,
                fontWeight = FontWeight.Medium
            )
            // This only opens the sheet; the log-out itself waits for the confirm button in
            // LogoutSheetContent.
            TextButton(onClick = { isBottomSheetVisible.value = true }) {
                Text(text = stringResource(R.string.log_out), fontFamily = UrbanistFont)
            }
        }
        // Each row's subtitle is built by the activity from the stored time string, and a tap
        // starts the work on the shared noteViewModel.
        BackupActionRow(
            R.drawable.ic_backup_now,
            stringResource(R.string.title_menu_backup),
            hostActivity.lastBackupString(lastBackup)
        ) { hostActivity.backupToDrive(noteViewModel) }
        BackupActionRow(
            R.drawable.ic_restore_backup,
            stringResource(R.string.title_menu_restore),
            hostActivity.lastRestoreString(lastRestore)
        ) { hostActivity.restoreFromDrive(noteViewModel) }
        // Shows the method saved by the settings screen's confirm button, or an empty line when
        // none is stored; a tap opens BackupAndRestoreActivitySettings.
        BackupActionRow(
            R.drawable.ic_backup_method,
            "Backup method",
            PrefManager.getBackupMethod(hostActivity).orEmpty()
        ) { hostActivity.startActivity(Intent(hostActivity, BackupAndRestoreActivitySettings::class.java)) }
    }
    if (noteViewModel.isShowProgressDialog.value) {
        // The dialog stays until the backup or restore clears the flag.
        CustomProgressDialog(onDismiss = {})
    }
    if (isBottomSheetVisible.value) {
        // Any dismiss request, such as a swipe down or a tap outside the sheet, calls
        // DismissSheetAction, which clears the flag and removes the sheet; the transparent
        // container lets the content's own rounded background show.
        ModalBottomSheet(
            onDismissRequest = DismissSheetAction(isBottomSheetVisible),
            containerColor = Color.Transparent
        ) {
            LogoutSheetContent(hostActivity, isBottomSheetVisible)
        }
    }
}

/**
 * Modifier order sets the layout: the outer vertical padding spaces the rows apart outside the
 * white card, clickable comes after the background so the whole card is the tap target, and the
 * inner padding lies inside it. The title also serves as the icon's content description.
 */
@Composable
private fun BackupActionRow(
    @DrawableRes icon: Int,
    title: String,
    subtitle: String,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 5.sdp)
            .background(Color.White, RoundedCornerShape(12.sdp))
            .clickable(onClick = onClick)
            .padding(horizontal = 12.sdp, vertical = 12.sdp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(id = icon),
            contentDescription = title,
            modifier = Modifier.size(24.sdp),
            tint = Color616161
        )
        Spacer(modifier = Modifier.width(12.sdp))
        Column {
            Text(
                text = title,
                color = Color.Black,
                fontSize = 14.ssp,
                fontFamily = UrbanistFont,
                fontWeight = FontWeight.SemiBold
            )
            Text(
                text = subtitle,
                color = Color616161,
                fontSize = 12.ssp,
                fontFamily = UrbanistFont
            )
        }
    }
}
