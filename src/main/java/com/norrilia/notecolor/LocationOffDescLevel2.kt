/*
 * Renders the level-2 location-off confirmation description as one black, start-aligned Text at
 * Normal weight, 12.ssp, in UrbanistFont.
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
fun LocationOffDescLevel2(){
    // The styling matches LocationOffDescLevel1 and only the string resource differs, so a style
    // change must be made in both.
    Text(
        text = stringResource(R.string.desc_location_off_confirmation_level_2),
        color = Color.Black,
        fontSize = 12.ssp,
        fontWeight = FontWeight.Normal,
        fontFamily = UrbanistFont,
        textAlign = TextAlign.Start,
    )
}
