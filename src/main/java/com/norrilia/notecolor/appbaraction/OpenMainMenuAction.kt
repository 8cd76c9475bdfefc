/*
 * Builds a click handler that expands the main menu by setting its shared flag to true.
 */
package com.norrilia.notecolor.appbaraction

import androidx.compose.runtime.MutableState

fun OpenMainMenuAction(
    expandedMainMenu: MutableState<Boolean>
): () -> Unit {
    return {
        expandedMainMenu.value = true
    }
}
