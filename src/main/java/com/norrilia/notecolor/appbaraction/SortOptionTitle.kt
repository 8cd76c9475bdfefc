/*
 * Renders one sort menu entry's title in the same style as MenuOptionTitle: bold, a single line,
 * surface foreground color and Urbanist font.
 */
package com.norrilia.notecolor.appbaraction

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

import com.norrilia.notecolor.ui.theme.UrbanistFont

import ir.kaaveh.sdpcompose.ssp

@Composable
fun SortOptionTitle(option: MenuSortOptionsModel) {
    Text(
        text = option.optionTitle,
        color = MaterialTheme.colorScheme.onSurface,
        fontSize = 13.ssp,
        fontWeight = FontWeight.Bold,
        fontFamily = UrbanistFont,
        maxLines = 1
    )
}
