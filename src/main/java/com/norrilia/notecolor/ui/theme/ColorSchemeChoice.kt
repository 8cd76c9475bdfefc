/*
 * Builds a Material 3 ColorScheme from two stored strings: a scheme name that picks dark or light,
 * and a palette name that picks one of eight accent triples. The accent colours are the same in
 * both modes; only tertiary, background, surface and onSurface change with the mode. Roles not set
 * here keep the library defaults.
 */
package com.norrilia.notecolor.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color
import com.norrilia.notecolor.utils.ColorPalletName
import com.norrilia.notecolor.utils.ColorSchemeName

/**
 * Maps a stored scheme (light or dark) and palette name to the app's colour scheme.
 */
object ColorSchemeChoice {

    /**
     * The three accent colours of one palette, fed to primary, primaryContainer and secondary.
     */
    private class Pallet(val primary: Color, val background: Color, val circle: Color)

    /**
     * Keyed by the ColorPalletName strings; a name not listed here falls through to the default in
     * getColorScheme.
     */
    private val pallets = mapOf(
        ColorPalletName.LAVENDER_PINK to Pallet(ColorPrimaryLavenderPink, ColorPrimaryBGLavenderPink, ColorPrimaryCircleLavenderPink),
        ColorPalletName.BLUE_MOUNTAIN to Pallet(ColorPrimaryBlueMountain, ColorPrimaryBGBlueMountain, ColorPrimaryCircleBlueMountain),
        ColorPalletName.ROYAL_BLUE to Pallet(ColorPrimaryRoyalBlue, ColorPrimaryBGRoyalBlue, ColorPrimaryCircleRoyalBlue),
        ColorPalletName.OCEAN_GREEN to Pallet(ColorPrimaryOceanGreen, ColorPrimaryBGOceanGreen, ColorPrimaryCircleOceanGreen),
        ColorPalletName.ARABIAN_SAND to Pallet(ColorPrimaryArabianSand, ColorPrimaryBGArabianSand, ColorPrimaryCircleArabianSand),
        ColorPalletName.COLD_COFFEE to Pallet(ColorPrimaryColdCoffee, ColorPrimaryBGColdCoffee, ColorPrimaryCircleColdCoffee),
        ColorPalletName.GREEN_PARADISE to Pallet(ColorPrimaryGreenParadise, ColorPrimaryBGGreenParadise, ColorPrimaryCircleGreenParadise),
        ColorPalletName.BLUE_ORCHID to Pallet(ColorPrimaryBlueOrchid, ColorPrimaryBGBlueOrchid, ColorPrimaryCircleBlueOrchid),
    )

    /** An unknown palette falls back to Blue Mountain, the default. */
    fun getColorScheme(scheme: String, pallet: String): ColorScheme {
        /**
         * getValue throws for a missing key, but BLUE_MOUNTAIN is in the map above, so the
         * fallback always resolves.
         */
        val colors = pallets[pallet] ?: pallets.getValue(ColorPalletName.BLUE_MOUNTAIN)
        /**
         * Only an exact match with DARK_MODE gives the dark scheme; any other string gives light.
         * Example: scheme "x" with pallet "y" gives the light scheme in Blue Mountain colours.
         */
        return if (scheme == ColorSchemeName.DARK_MODE) {
            // Tertiary and surface get the same dark colour.
            darkColorScheme(
                primary = colors.primary,
                primaryContainer = colors.background,
                secondary = colors.circle,
                tertiary = DarkTertiary,
                background = DarkBackground,
                surface = DarkTertiary,
                onSurface = DarkOnSurface,
            )
        } else {
            // Same accent mapping as the dark branch, with the light neutrals.
            lightColorScheme(
                primary = colors.primary,
                primaryContainer = colors.background,
                secondary = colors.circle,
                tertiary = LightTertiary,
                background = LightBackground,
                surface = LightTertiary,
                onSurface = LightOnSurface,
            )
        }
    }
}
