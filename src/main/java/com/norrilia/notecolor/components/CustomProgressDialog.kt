/*
 * Shows a blocking loading dialog: a square white rounded panel holding a spinning indicator above
 * a bold, centered message. The caller supplies the dismiss callback and may replace the default
 * localized wait text.
 */
package com.norrilia.notecolor.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.window.Dialog
import com.norrilia.notecolor.R
import com.norrilia.notecolor.ui.theme.ColorBlack
import com.norrilia.notecolor.ui.theme.ColorWhite
import com.norrilia.notecolor.ui.theme.UrbanistFont
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

@Composable
fun CustomProgressDialog(
    strLoadingText: String = stringResource(R.string.msg_please_wait),
    onDismiss: () -> Unit
) {
    // The dialog stays on screen while this composable is composed, so onDismiss must remove it
    // from composition to close it.
    Dialog(
        onDismissRequest = onDismiss
    ) {
        // The panel is a fixed 120.sdp square, so long messages wrap within it.
        Box(
            modifier = Modifier
                .width(120.sdp)
                .height(120.sdp)
                .background(color = ColorWhite, shape = MaterialTheme.shapes.medium),
            contentAlignment = Alignment.Center
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                // No progress value is passed, so the indicator spins indefinitely.
                CircularProgressIndicator(
                    modifier = Modifier.size(30.sdp),
                    color = MaterialTheme.colorScheme.primary
                )
                // Together with the text's 5.sdp top padding, this leaves 21.sdp between the
                // indicator and the message.
                Spacer(modifier = Modifier.height(16.sdp))
                Text(
                    text = strLoadingText,
                    modifier = Modifier.padding(top = 5.sdp),
                    color = ColorBlack,
                    fontSize = 14.ssp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = UrbanistFont,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
