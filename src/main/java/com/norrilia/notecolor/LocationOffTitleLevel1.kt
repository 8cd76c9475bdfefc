/*
 * Renders the level-1 location-off confirmation title as one black, start-aligned Text at Bold
 * weight, 14.ssp, in UrbanistFont.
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

@Composable
fun LocationOffTitleLevel1(){
    // Bold at 14.ssp, it stands above the 12.ssp Normal LocationOffDescLevel1 text, and it shares
    // its size with the button labels.
    Text(
        text = stringResource(R.string.title_location_off_confirmation_level_1),
        color = Color.Black,
        fontSize = 14.ssp,
        fontWeight = FontWeight.Bold,
        fontFamily = UrbanistFont,
        textAlign = TextAlign.Start,
    )
}
