/*
 * Builds a click handler that hides the sort menu by setting its shared expanded flag to false.
 */
package com.norrilia.notecolor.appbaraction

import androidx.compose.runtime.MutableState

fun CloseSortMenuAction(
    expandedSortMenu: MutableState<Boolean>
): () -> Unit {
    return {
        expandedSortMenu.value = false
    }
}
