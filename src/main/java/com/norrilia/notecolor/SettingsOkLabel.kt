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
 * The RowScope receiver means this can only be passed where RowScope content is expected, such as
 * a button's content slot; its text is the OK label in ColorPrimary.
 */
internal val settingsOkLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.action_ok),
        color = ColorPrimary,
        fontSize = 14.ssp,
        fontFamily = UrbanistFont,
        fontWeight = FontWeight.Medium,
        textAlign = TextAlign.Start
    )
}
