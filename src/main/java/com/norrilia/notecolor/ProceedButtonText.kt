package com.norrilia.notecolor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.norrilia.notecolor.ui.theme.Color969696
import com.norrilia.notecolor.ui.theme.UrbanistFont
import ir.kaaveh.sdpcompose.ssp

/**
 * Shares Color969696 and Medium 14.ssp with CancelButtonText, so both differ from KeepItButtonText
 * in colorPrimary. The RowScope receiver limits calls to a Row.
 */
@Composable
fun RowScope.ProceedButtonText(){
    Text(
        text = stringResource(R.string.action_proceed),
        color = Color969696,
        fontSize = 14.ssp,
        fontWeight = FontWeight.Medium,
        fontFamily = UrbanistFont,
        textAlign = TextAlign.Start,
    )
}
