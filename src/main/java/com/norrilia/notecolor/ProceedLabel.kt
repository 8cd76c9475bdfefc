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
 * The proceed label uses Color969696 like permissionRequiredCancelLabel, not colorPrimary, so
 * restyle the two together to keep them matching.
 */
internal val proceedLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.action_proceed),
        color = Color969696,
        fontSize = 14.ssp,
        fontFamily = UrbanistFont,
        fontWeight = FontWeight.Medium,
        textAlign = TextAlign.Start
    )
}
