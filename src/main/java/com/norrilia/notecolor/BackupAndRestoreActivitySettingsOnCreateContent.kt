/*
 * Builds the backup and restore settings screen: a scaffold whose top bar goes back through
 * handleOnBackPress, and a column holding a storage card, the cloud backup toggle, and cards for
 * the backup method and the last backup. The storage card reads three text values from
 * noteViewModel, which the drive quota coroutine sets, so it shows empty sizes until they arrive.
 * The method card holds a remembered sheet-visibility state shared with the sheet content, and
 * re-reads the saved method from PrefManager whenever that state flips. Every row goes through
 * BackupSettingsRow, which becomes clickable only when given a click action.
 */
package com.norrilia.notecolor

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norrilia.notecolor.appbaraction.CommonAppBar
import com.norrilia.notecolor.ui.theme.Color616161
import com.norrilia.notecolor.ui.theme.ColorF9FAFD
import com.norrilia.notecolor.ui.theme.UrbanistFont
import com.norrilia.notecolor.utils.PrefManager

@Composable
internal fun BackupAndRestoreActivitySettings.onCreateContent() {
    // The padding handed to content is the room the top bar takes; it is applied before the inner
    // 5 dp so the cards start below the bar.
    Scaffold(
        modifier = Modifier
            .fillMaxSize(),
        topBar = { onCreateTopBar() },
        containerColor = ColorF9FAFD,

        content = { padding ->

            Column(
                modifier = Modifier
                    .padding(padding)
                    .fillMaxSize()
                    .padding(5.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // All three cards share margin, shape, flat elevation and background color; only
                // their content differs, so a style change must be made in each.
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    shape = RoundedCornerShape(15.dp),
                    backgroundColor = Color(resources.getColor(R.color.backuprestorebg)),
                    elevation = 0.dp
                ) {
                    onCreateStorageCardContent()
                }

                // The cloud backup toggle sits between the storage and method cards, outside any
                // card.
                CloudBackupToggle()

                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    shape = RoundedCornerShape(15.dp),
                    backgroundColor = Color(resources.getColor(R.color.backuprestorebg)),
                    elevation = 0.dp
                ) {
                    onCreateBackupMethodCardContent()
                }

                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    shape = RoundedCornerShape(15.dp),
                    backgroundColor = Color(resources.getColor(R.color.backuprestorebg)),
                    elevation = 0.dp
                ) {
                    onCreateLastBackupCardContent()
                }

            }
        }
    )
}

@Composable
internal fun BackupAndRestoreActivitySettings.onCreateTopBar() {
    // Back runs handleOnBackPress; the done action does nothing on this screen.
    CommonAppBar(
        strTitle = stringResource(R.string.title_settings_backup_restore),
        containerColor = Color.Transparent,
        onBackPressed = { handleOnBackPress() },
        onDoneClick = {}
    )
}

/**
 * The drive's storage: used share of the limit, and the used, limit and free sizes that printAbout
 * fills in. Both stay empty until the drive answers.
 */
@Composable
internal fun BackupAndRestoreActivitySettings.onCreateStorageCardContent() {
    val used = noteViewModel.usedData.value
    val limit = noteViewModel.limitData.value
    // An empty limit yields 0 here, as happens for an unlimited account or before the drive has
    // answered.
    val limitGb = if (limit.isEmpty()) 0f else parseMemorySize(limit)
    // Checking limitGb guards the division: parsed sizes of 3 used and 15 limit give 0.2, which
    // feeds both the bar and the percentage text; a zero or empty limit gives 0.
    val usedShare = if (used.isEmpty() || limitGb <= 0f) 0f else parseMemorySize(used) / limitGb
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        Text(text = "Google Drive storage", fontWeight = FontWeight.Bold, fontSize = 15.sp, fontFamily = UrbanistFont)
        LinearProgressIndicator(
            progress = { usedShare },
            modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)
        )
        Text(text = "Used: $used (${formatFloatToPercentage(usedShare)})", fontSize = 12.sp, fontFamily = UrbanistFont)
        Text(text = "Limit: $limit", fontSize = 12.sp, fontFamily = UrbanistFont)
        // Free space is shown as given, so it stays blank whenever the limit is blank.
        Text(text = "Available: ${noteViewModel.availableData.value}", fontSize = 12.sp, fontFamily = UrbanistFont)
    }
}

/**
 * The backup method row; a tap opens the sheet where Auto or Manual is chosen and saved.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun BackupAndRestoreActivitySettings.onCreateBackupMethodCardContent() {
    // Remembered so the flag survives recomposition; the row sets it true, and the same object
    // goes to the dismiss action and to the sheet content.
    val isBottomSheetVisible = remember { BottomSheetVisibleStateFactory() }
    // Read again each time the sheet opens or closes, so a method saved there shows at once.
    val method = remember(isBottomSheetVisible.value) { PrefManager.getBackupMethod(this).orEmpty() }
    BackupSettingsRow(R.drawable.ic_backup_method, "Backup method", method, {
        isBottomSheetVisible.value = true
    })
    // The sheet is composed only while the flag is true.
    if (isBottomSheetVisible.value) {
        ModalBottomSheet(
            onDismissRequest = DismissSheetAction(isBottomSheetVisible),
            containerColor = Color.Transparent
        ) {
            // The labeled this is the activity; a bare this here would be the sheet's content
            // scope.
            BackupMethodSheetContent(this@onCreateBackupMethodCardContent, isBottomSheetVisible)
        }
    }
}

/**
 * The time of the last backup.
 */
@Composable
internal fun BackupAndRestoreActivitySettings.onCreateLastBackupCardContent() {
    // With a null action this row is not clickable; the saved time is read on each composition,
    // and an unset one reaches lastBackupString as an empty string.
    BackupSettingsRow(
        R.drawable.ic_backup_now,
        stringResource(R.string.title_menu_backup),
        lastBackupString(PrefManager.getBackupTime(this).orEmpty()),
        null
    )
}

/**
 * switchColor only tints the row's icon; the row itself takes no clicks.
 */
@Composable
internal fun BackupAndRestoreActivitySettings.CloudBackupToggleContent(switchColor: Color) {
    BackupSettingsRow(
        R.drawable.ic_cloud_backup,
        stringResource(R.string.title_settings_backup_restore),
        stringResource(R.string.title_settings_backup_restore_st),
        null,
        switchColor
    )
}

/**
 * Shared row layout: icon, a 12 dp gap, then title over subtitle; the title also serves as the
 * icon's content description.
 */
@Composable
private fun BackupSettingsRow(
    @DrawableRes icon: Int,
    title: String,
    subtitle: String,
    onClick: (() -> Unit)?,
    iconTint: Color = Color616161
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(id = icon),
            contentDescription = title,
            modifier = Modifier.size(24.dp),
            tint = iconTint
        )
        Spacer(modifier = Modifier.width(12.dp))
        Column {
            Text(text = title, fontWeight = FontWeight.Bold, fontSize = 15.sp, fontFamily = UrbanistFont)
            Text(text = subtitle, fontSize = 12.sp, fontFamily = UrbanistFont, color = Color616161)
        }
    }
}
