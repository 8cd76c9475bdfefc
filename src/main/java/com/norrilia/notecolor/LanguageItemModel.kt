package com.norrilia.notecolor

import androidx.annotation.ColorRes

/**
 * One row of the language screen: the language's own name, its locale code and the colour
 * resource of its badge.
 */
data class LanguageItemModel(
    val languageName: String,
    val languageCode: String,
    @ColorRes val languageColor: Int
)
