/*
 * Display names for the color palettes, kept as string constants. The text includes spaces and
 * capitals, so any matching must use these exact strings.
 */
package com.norrilia.notecolor.utils

object ColorPalletName {

    const val LAVENDER_PINK = "Lavender Pink"
    const val BLUE_MOUNTAIN = "Blue Mountain"
    const val ROYAL_BLUE = "Royal Blue"
    const val OCEAN_GREEN = "Ocean Green"
    const val ARABIAN_SAND = "Arabian Sand"
    const val COLD_COFFEE = "Cold Coffee"
    const val GREEN_PARADISE = "Green Paradise"
    const val BLUE_ORCHID = "Blue Orchid"

}
