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
 * The RowScope receiver means this can only be called inside a Row. ColorPrimary sets it apart
 * from Proceed and Cancel, which use color969696.
 */
@Composable
fun RowScope.KeepItButtonText(){
    Text(
        stringResource(R.string.action_keep_it),
        color = ColorPrimary,
        fontSize = 14.ssp,
        fontWeight = FontWeight.Medium,
        fontFamily = UrbanistFont,
        textAlign = TextAlign.Start,
    )
}
