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
 * The cancel label uses Color969696 instead of colorPrimary, which sets it apart from the OK and
 * keep-it labels.
 */
internal val permissionRequiredCancelLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.action_cancel),
        color = Color969696,
        fontSize = 14.ssp,
        fontFamily = UrbanistFont,
        fontWeight = FontWeight.Medium,
        textAlign = TextAlign.Start
    )
}
