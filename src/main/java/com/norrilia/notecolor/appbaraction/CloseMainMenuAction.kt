/*
 * Builds a click handler that collapses the main menu by setting its shared expanded flag to
 * false.
 */
package com.norrilia.notecolor.appbaraction

import androidx.compose.runtime.MutableState

fun CloseMainMenuAction(
    expandedMainMenu: MutableState<Boolean>
): () -> Unit {
    return {
        expandedMainMenu.value = false
    }
}
