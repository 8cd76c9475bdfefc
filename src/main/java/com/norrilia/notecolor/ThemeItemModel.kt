package com.norrilia.notecolor

import androidx.compose.ui.graphics.Color

/**
 * The constructor is private, so instances can't be built directly from outside this class.
 */
data class ThemeItemModel private constructor(
    val themeName: String,
    val themeColor: Color,
    val bgColor: Color,
    val circleColor: Color,
    )
