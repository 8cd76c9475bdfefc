/*
 * Defines shared Compose Color constants for the theme package, each built from a 32-bit literal
 * in 0xAARRGGBB order. The values are immutable top-level vals with no state or call order. Other
 * code picks them by name. Several palettes come in matched light/dark pairs or base/BG/Circle
 * triples.
 */
package com.norrilia.notecolor.ui.theme

import androidx.compose.ui.graphics.Color

val Purple80 = Color(0xFFD0BCFF)
val PurpleGrey80 = Color(0xFFCCC2DC)
val Pink80 = Color(0xFFEFB8C8)
val BackupAndRestoreBg= Color(0xffE2EAF0)

val Purple40 = Color(0xFF6650a4)
val PurpleGrey40 = Color(0xFF625b71)
val Pink40 = Color(0xFF7D5260)

/**
 * Same value as ColorPrimaryRoyalBlue below, but the two are separate constants, so editing one
 * leaves the other unchanged.
 */
val ColorPrimary = Color(0xff4C5DF2)
val BlueWine = Color(0xff0B87E6)
val ColorPrimaryRoyalBlue = Color(0xff4C5DF2)
/**
 * Each BG constant repeats its primary's RGB with alpha 0x1A (26/255, about 10% opacity), so what
 * is drawn beneath shows through.
 */
val ColorPrimaryBGRoyalBlue = Color(0x1A4C5DF2)
val ColorPrimaryCircleRoyalBlue = Color(0xff969ABD)
val ColorPrimaryOceanGreen = Color(0xff338579)
val ColorPrimaryBGOceanGreen = Color(0x1a338579)
val ColorPrimaryCircleOceanGreen = Color(0xffBCD3D1)
val ColorPrimaryBlueMountain = Color(0xff0061FF)
val ColorPrimaryBGBlueMountain = Color(0x1a0061FF)
val ColorPrimaryCircleBlueMountain = Color(0xffCFDCE4)
val ColorPrimaryArabianSand = Color(0xff93773E)
val ColorPrimaryBGArabianSand = Color(0x1A93773E)
val ColorPrimaryCircleArabianSand = Color(0xffD3CBBA)
val ColorPrimaryBlueOrchid = Color(0xff395087)
val ColorPrimaryBGBlueOrchid = Color(0x1A395087)
val ColorPrimaryCircleBlueOrchid = Color(0xffC9CFDD)
val ColorPrimaryColdCoffee = Color(0xff885C39)
val ColorPrimaryBGColdCoffee = Color(0x1a885C39)
val ColorPrimaryCircleColdCoffee = Color(0xffCBB29D)
val ColorPrimaryLavenderPink = Color(0xff933D7A)
val ColorPrimaryBGLavenderPink = Color(0x1a933D7A)
val ColorPrimaryCircleLavenderPink = Color(0xffBBA3B4)
val ColorPrimaryGreenParadise = Color(0xff788A3A)
val ColorPrimaryBGGreenParadise = Color(0x1a788A3A)
val ColorPrimaryCircleGreenParadise = Color(0xffB0BB8A)
val ColorWhite = Color(0xffffffff)
val ColorBlack = Color(0xff000000)
/**
 * Alpha 0x99 is 153/255, which is 60% opacity; 0xB3 on the next line is 179/255, about 70%.
 */
val Color99Black = Color(0x99000000)
val Color70Black = Color(0xB3000000)
val Color6B6B6B = Color(0xff6B6B6B)
val Color616161 = Color(0xff616161)
val ColorDCDCDC = Color(0xffDCDCDC)
val Color0D0D0D = Color(0xff0D0D0D)
/**
 * Alpha 0x99 again, so this gray is 60% opaque.
 */
val ColorGray80 = Color(0x99CCCCCC)
val ColorF9FAFD = Color(0xffF9FAFD)
val ColorFCFCFC = Color(0xffFCFCFC)
val ColorA9ACB9 = Color(0xffA9ACB9)
val Color646464 = Color(0xff646464)
val ColorF4F4F4 = Color(0xffF4F4F4)
val Color808080 = Color(0xff808080)
val ColorF8F8F8 = Color(0xffF8F8F8)
val Color2D2D2D = Color(0xff2D2D2D)
val ColorB2B2B2 = Color(0xffB2B2B2)
/**
 * Alpha 0x40 gives 64/255, about 25% black; 0x90 on the next line gives 144/255, about 56% black.
 */
val Color40000000 = Color(0x40000000)
val Color90000000 = Color(0x90000000)
/**
 * Alpha is 0x99 (60%), unlike the fully opaque 0xff neighbours around it.
 */
val ColorFDFDFD = Color(0x99FDFDFD)
val ColorDDDDDD = Color(0xffDDDDDD)
val Color969696 = Color(0xff969696)

/**
 * These four repeat the Purple80/PurpleGrey80 and Purple40/PurpleGrey40 values exactly: the Dark
 * set holds the lighter tones and the Light set the deeper ones.
 */
val PurpleDarkPrimary = Color(0xFFD0BCFF)
val PurpleDarkSecondary = Color(0xFFCCC2DC)
val PurpleLightPrimary = Color(0xFF6650A4)
val PurpleLightSecondary = Color(0xFF625B71)

val CrimsonDarkPrimary = Color(0xffFFB3B3)
val CrimsonDarkSecondary = Color(0xffE6BDBC)
val CrimsonLightPrimary = Color(0xffBF0030)
val CrimsonLightSecondary = Color(0xff775656)

val CadmiumGreenLightPrimary = Color(0xff006B5C)
val CadmiumGreenLightSecondary = Color(0xff4A635D)
val CadmiumGreenDarkPrimary = Color(0xff58DBC3)
val CadmiumGreenDarkSecondary = Color(0xffB1CCC4)

val CobaltBlueLightPrimary = Color(0xff2559BD)
val CobaltBlueLightSecondary = Color(0xff585E71)
val CobaltBlueDarkPrimary = Color(0xffB1C5FF)
val CobaltBlueDarkSecondary = Color(0xffC0C6DC)

val DarkTertiary = Color(0xff202125)
val DarkBackground = Color(0xff131416)
val DarkOnSurface = Color(0xffB4B8BA)
val LightTertiary = Color(0xffFFFFFF)
val LightBackground = Color(0xffF2F5FA)
val LightOnSurface = Color(0xff484B51)
