/*
 * Builds the contents of the two modal bottom sheets on the backup screens: a log-out confirmation
 * over BackupAndRestoreActivity and a backup-method picker over BackupAndRestoreActivitySettings.
 * Both sheets have the same shape, a column with rounded top corners holding a title and a row of
 * two equal-width buttons. Each sheet is driven by a MutableState<Boolean> that its caller owns.
 * The cancel buttons, and the picker's confirm button after saving, close the sheet by writing
 * false to that state, which the caller reads to decide whether the sheet stays in composition.
 * The log-out confirm button hands control to the activity and leaves the flag unchanged.
 */
package com.norrilia.notecolor

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.norrilia.notecolor.ui.theme.UrbanistFont
import com.norrilia.notecolor.utils.PrefManager
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp
import androidx.compose.runtime.Composable
import com.norrilia.notecolor.model.BackupMethodModel

/**
 * Declared as a ColumnScope extension so it can be called from ModalBottomSheet's content block,
 * which supplies that scope; all strings are read through hostActivity.resources.
 */
@Composable
internal fun ColumnScope.LogoutSheetContent(
    hostActivity: BackupAndRestoreActivity,
    isBottomSheetVisible: MutableState<Boolean>
) {
            // Modifier order matters here: navigation-bar insets come first so the content sits
            // above the bar, clip comes before background so the fill gets the 24.sdp rounded top
            // corners, and the 20.sdp padding comes last so it lies inside the coloured area.
            Column(
                modifier = Modifier
                    .navigationBarsPadding()
                    .padding(0.sdp)
                    .clip(
                        RoundedCornerShape(
                            topStart = 24.sdp,
                            topEnd = 24.sdp
                        )
                    )
                    .background(color = MaterialTheme.colorScheme.background)
                    .fillMaxWidth()
                    .padding(20.sdp)
            ) {
                Text(
                    text = hostActivity.resources.getString(R.string.log_out),
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(7.sdp),
                    textAlign = TextAlign.Start,
                    fontFamily = UrbanistFont,
                    fontWeight = FontWeight.W600,
                    fontSize = 16.ssp,
                    color = Color.Black
                )
                // The padding is 7.sdp at the start and 10.dp at the top, with none at the end or
                // bottom, so the description lines up with the title's text and sits a little
                // below it.
                Text(
                    text = hostActivity.resources.getString(R.string.logout_dis),
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(7.sdp, 10.dp, 0.dp, 0.dp),
                    textAlign = TextAlign.Start,
                    fontFamily = UrbanistFont,
                    fontWeight = FontWeight.W600,
                    fontSize = 14.ssp,
                    color = Color.Black
                )
                // The Row has no width of its own, but its children use weight, so under the
                // Column's bounded width it takes the full width and the two buttons split equally
                // what is left after the 8.dp spacer.
                Row(
                    modifier = Modifier
                        .padding(top = 20.dp),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Keying remember on the state object keeps one DismissSheetAction instance
                    // across recompositions while the same state is passed in, so the Button gets
                    // an unchanged onClick.
                    Button(
                        onClick = remember(isBottomSheetVisible) { DismissSheetAction(isBottomSheetVisible) },
                        modifier = Modifier
                            .weight(1f),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color.White
                        ),
                        border = BorderStroke(1.dp, Color.Gray)
                    ) {
                        Text(
                            text = hostActivity.resources.getString(R.string.no),
                            modifier = Modifier,
                            color = MaterialTheme.colorScheme.onBackground,
                            fontSize = 12.ssp
                        )
                    }
                    Spacer(modifier = Modifier.width(8.dp))
                    // A new LogoutAction is created on each composition of this sheet; tapping it
                    // only calls the activity's logout and does not clear isBottomSheetVisible.
                    Button(
                        onClick = LogoutAction(hostActivity),
                        modifier = Modifier
                            .weight(1f),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = MaterialTheme.colorScheme.primary,
                            contentColor = Color.White
                        )
                    ) {
                        Text(
                            text = hostActivity.resources.getString(R.string.yes),
                            modifier = Modifier.padding(0.dp, 10.dp, 0.dp, 10.dp)
                        )
                    }
                }
            }
}

/**
 * Closes the sheet whose visibility state it holds.
 */
internal class DismissSheetAction(
    private val isBottomSheetVisible: MutableState<Boolean>
) : () -> Unit {
    /**
     * Writing the Compose state recomposes its readers, so a caller that wraps its sheet in a
     * check of the flag drops the sheet from composition.
     */
    override fun invoke() {
        isBottomSheetVisible.value = false
    }
}

/**
 * Signs out; the activity clears the stored email and closes.
 */
private class LogoutAction(
    private val activity: BackupAndRestoreActivity
) : () -> Unit {
    override fun invoke() {
        activity.logout()
    }
}

/**
 * Stores the backup method picked in the sheet and closes it.
 */
private class ConfirmButtonClick(
    private val settings: BackupAndRestoreActivitySettings,
    private val isBottomSheetVisible: MutableState<Boolean>
) : () -> Unit {
    /**
     * The choice is saved before the sheet is hidden, and the value is read from
     * settings.backupMethod at tap time, not when the button was composed.
     */
    override fun invoke() {
        PrefManager.setBackupMethod(settings, settings.backupMethod)
        isBottomSheetVisible.value = false
    }
}

@Composable
private fun ConfirmButtonLabel(settings: BackupAndRestoreActivitySettings) {
    Text(
        text = settings.resources.getString(R.string.action_save),
        modifier = Modifier.padding(0.dp, 10.dp, 0.dp, 10.dp)
    )
}

/**
 * Uses the same layout as the log-out sheet, with a backup-method dropdown between the title and
 * the buttons; cancel closes without saving, and confirm stores the current choice through
 * ConfirmButtonClick and then closes.
 */
@Composable
fun ColumnScope.BackupMethodSheetContent(
    settings: BackupAndRestoreActivitySettings,
    isBottomSheetVisible: MutableState<Boolean>,
) {
        Column(
            modifier = Modifier
                .navigationBarsPadding()
                .padding(0.sdp)
                .clip(
                    RoundedCornerShape(topStart = 24.sdp, topEnd = 24.sdp)
                )
                .background(MaterialTheme.colorScheme.background)
                .fillMaxWidth()
                .padding(20.sdp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "Backup method",
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(7.sdp),
                color = Color.Black,
                fontSize = 16.ssp,
                fontFamily = UrbanistFont,
                fontWeight = FontWeight.W600,
                textAlign = TextAlign.Start
            )

            // The options are passed in this order, Auto first and Manual second, as a list
            // rebuilt on every composition; each option has only a title and a description.
            settings.BackupMethodDropdown(listOf<BackupMethodModel>(
                BackupMethodModel(
                    title = "Auto",
                    description = "Automatically back up your nots after they \nare generated "
                ),
                BackupMethodModel(
                    title = "Manual",
                    description = "Manually tap the notes to backup",
                ),
            ))

            // As in the log-out sheet, the weighted buttons make this Row take the Column's full
            // inner width.
            Row(
                modifier = Modifier.padding(top = 20.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Cancel Button
                Button(
                    onClick = remember(isBottomSheetVisible) {
                        DismissSheetAction(isBottomSheetVisible)
                    },
                    modifier = Modifier
                        .weight(1F), // Makes it take equal width
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color.White
                    ),
                    border = BorderStroke(1.dp, color = Color.Gray) // Border for the button
                ) {
                    CancelButtonText()
                }

                Spacer(modifier = Modifier.width(8.dp)) // Space between buttons

                // Confirm Button
                Button(
                    onClick = ConfirmButtonClick(settings, isBottomSheetVisible),
                    modifier = Modifier
                        .weight(1F), // Makes it take equal width
                    colors = ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.primary,
                        contentColor = Color.White
                    ),
                ) {
                    ConfirmButtonLabel(settings)
                }
            }
        }
    }
