/*
 * Builds a handler that runs the search callback first and then clears focus from the current
 * field.
 */
package com.norrilia.notecolor.appbaraction

import androidx.compose.ui.focus.FocusManager

fun SearchFocusAction(
    searchCallback: () -> Unit,
    focusManager: FocusManager
): () -> Unit {
    return {
        searchCallback()
        focusManager.clearFocus()
    }
}
