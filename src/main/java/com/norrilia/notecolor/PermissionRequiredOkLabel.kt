package com.norrilia.notecolor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.norrilia.notecolor.ui.theme.ColorPrimary
import com.norrilia.notecolor.ui.theme.UrbanistFont
import ir.kaaveh.sdpcompose.ssp

/**
 * Same OK label and style as settingsOkLabel but a separate value, so a change to one does not reach the
 * other.
 */
internal val permissionRequiredOkLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.action_ok),
        color = ColorPrimary,
        fontSize = 14.ssp,
        fontFamily = UrbanistFont,
        fontWeight = FontWeight.Medium,
        textAlign = TextAlign.Start
    )
}
