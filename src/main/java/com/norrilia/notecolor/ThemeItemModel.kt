package com.norrilia.notecolor

import androidx.compose.ui.graphics.Color

/**
 * One colour palette row of the theme screen.
 */
data class ThemeItemModel(
    val themeName: String,
    val themeColor: Color,
    val bgColor: Color,
    val circleColor: Color,
    )
