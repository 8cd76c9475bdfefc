package com.norrilia.notecolor

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.BitSet
import javax.imageio.ImageIO

/** Icons the app tints one colour keep apart by shape: each bar's buttons and the theme screen's two states. */
@RunWith(RobolectricTestRunner::class)
class TintedIconsTest {
    /** The pixels a tint colours: those that are not transparent. */
    private fun shape(id: Int): BitSet {
        val image = app.resources.openRawResource(id).use(ImageIO::read)
        return BitSet().apply {
            for (y in 0 until image.height) for (x in 0 until image.width) if (image.getRGB(x, y) ushr 24 > 127) set(y * image.width + x)
        }
    }

    @Test fun iconsTintedSideBySideDifferInShape() {
        val groups = listOf(
            listOf(R.drawable.img_search, R.drawable.ic_more),
            listOf(R.drawable.iv_action_back, R.drawable.iv_action_alarm, R.drawable.iv_action_location, R.drawable.iv_action_done),
            listOf(R.drawable.ic_bottom_bold, R.drawable.ic_bottom_italic, R.drawable.ic_bottom_underline,
                R.drawable.ic_bottom_undo, R.drawable.ic_bottom_redo),
            listOf(R.drawable.iv_location_details, R.drawable.iv_location_close),
            listOf(R.drawable.ic_done_24, R.drawable.ic_theme)
        )
        for (group in groups) assertEquals(group.size, group.map(::shape).distinct().size)
    }
}
