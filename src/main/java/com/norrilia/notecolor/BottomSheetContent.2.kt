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
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.norrilia.notecolor.model.BackupMethodModel
import com.norrilia.notecolor.ui.theme.UrbanistFont

import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

/**
 * Sheet body for picking a backup method. It shares the visibility state with its caller, so
 * either button can close the sheet by writing to that state.
 */
class BottomSheetContent(
    private val settings: BackupAndRestoreActivitySettings,
    private val isBottomSheetVisibleDelegate: MutableState<Boolean>,
) {
    /**
     * Declared on ColumnScope so it can be invoked only inside a column-scoped content block, such
     * as a sheet's content lambda.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        // Modifier order matters here. Navigation-bar padding comes first so the background stops
        // above the system bar. The clip must precede the background for the rounded top corners
        // to show. The final 20.sdp padding is inside the background, so it spaces the content
        // rather than the sheet.
        Column(
            modifier = Modifier
                .navigationBarsPadding()
                .padding(0.sdp)  // 设置内边距
                .clip(
                    RoundedCornerShape(topStart = 24.sdp, topEnd = 24.sdp)
                )
                .background(MaterialTheme.colorScheme.background)
                .fillMaxWidth()
                .padding(20.sdp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start  // 水平左对齐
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

            // The options appear in list order, Auto first.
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

            // Both buttons carry weight 1, so they split the row's width equally after the fixed
            // 8dp spacer.
            Row(
                modifier = Modifier.padding(top = 20.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Cancel Button
                Button(
                    onClick = remember(isBottomSheetVisibleDelegate) {
                        // Keyed on the state object, so the same handler is reused across
                        // recompositions until a different state is passed in.
                        CancelButtonClick(isBottomSheetVisibleDelegate)
                    },
                    modifier = Modifier
                        .weight(1F), // Makes it take equal width
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color.White
                    ),
                    border = BorderStroke(1.dp, color = Color.Gray) // Border for the button
                ) {
                    CancelButtonLabel(settings)
                }

                Spacer(modifier = Modifier.width(8.dp)) // Space between buttons

                // Confirm Button
                Button(
                    onClick = ConfirmButtonClick(settings, isBottomSheetVisibleDelegate),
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
}
