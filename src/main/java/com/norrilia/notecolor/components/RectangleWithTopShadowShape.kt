package com.norrilia.notecolor.components

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/**
 * A rectangle for a bar pinned to the bottom of the screen: its outline reaches one bar height
 * below the bar, so a shadow drawn with it shows along the top edge only.
 */
class RectangleWithTopShadowShape : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline =
        Outline.Rectangle(Rect(0f, 0f, size.width, size.height * 2))
}
