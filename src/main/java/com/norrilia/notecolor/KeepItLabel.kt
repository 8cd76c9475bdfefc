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
 * The keep-it label matches the OK labels: ColorPrimary, 14.ssp, medium weight.
 */
internal val keepItLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.action_keep_it),
        color = ColorPrimary,
        fontSize = 14.ssp,
        fontFamily = UrbanistFont,
        fontWeight = FontWeight.Medium,
        textAlign = TextAlign.Start
    )
}
