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
 * The permission description is 12.ssp at normal weight, smaller and lighter than the bold 14.ssp
 * title in permissionRequiredTitle.
 */
internal val permissionRequiredDescription: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.desc_permission_required),
        color = Color.Black,
        fontSize = 12.ssp,
        fontFamily = UrbanistFont,
        fontWeight = FontWeight.Normal,
        textAlign = TextAlign.Start
    )
}
