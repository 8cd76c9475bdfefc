/*
 * Renders the localized cancel label as a single start-aligned Text in grey Color969696, at Medium
 * weight and 14.ssp in UrbanistFont.
 */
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
 * RowScope is only a receiver here; the body uses no Row modifier such as weight, so the receiver
 * just limits where the function can be called.
 */
@Composable
fun RowScope.CancelButtonText(){
    Text(
        stringResource(R.string.action_cancel),
        color = Color969696,
        fontSize = 14.ssp,
        fontWeight = FontWeight.Medium,
        fontFamily = UrbanistFont,
        textAlign = TextAlign.Start,
    )
}
