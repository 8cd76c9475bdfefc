/*
 * Exposes one Compose FontFamily backed by a single regular-weight (W400) font resource, so every
 * weight request resolves against it.
 */
package com.norrilia.notecolor.ui.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

import com.norrilia.notecolor.R

val UrbanistFont =
    FontFamily(
        Font(R.font.urbanist_regular, weight = FontWeight.W400),
    )
