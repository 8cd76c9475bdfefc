/*
 * String constants naming the light and dark modes; each value equals its name.
 */
package com.norrilia.notecolor.utils

object ColorSchemeName {

    const val LIGHT_MODE: String = "LIGHT_MODE"

    const val DARK_MODE: String = "DARK_MODE"

}
