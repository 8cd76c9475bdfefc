package com.norrilia.notecolor.appbaraction

import androidx.compose.runtime.Composable

/**
 * Holds a single lambda that emits nothing, shared for use as an empty content slot.
 */
object ComposableSingletonsNoteCreationAppBarKt {

    // Empty content slot
    // Always the same instance, so passing it never looks like a changed parameter.
    val emptyContent: @Composable () -> Unit = {}
}
