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
 * The location confirmation title uses the same bold black 14.ssp style as the permission title in
 * permissionRequiredTitle.
 */
internal val locationOnConfirmationTitle: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.title_location_on_confirmation),
        color = Color.Black,
        fontSize = 14.ssp,
        fontFamily = UrbanistFont,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Start
    )
}
