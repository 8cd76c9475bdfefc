/*
 * Shows the title_permission_required string as bold, black, start-aligned Urbanist text at
 * 14.ssp.
 */
package com.norrilia.notecolor

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.norrilia.notecolor.ui.theme.UrbanistFont
import ir.kaaveh.sdpcompose.ssp

/**
 * Unlike the label values, it has no RowScope receiver, so any composable can call it;
 * locationOnConfirmationTitle copies this exact style, so restyle both together.
 */
internal val permissionRequiredTitle: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.title_permission_required),
        color = Color.Black,
        fontSize = 14.ssp,
        fontFamily = UrbanistFont,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Start
    )
}
