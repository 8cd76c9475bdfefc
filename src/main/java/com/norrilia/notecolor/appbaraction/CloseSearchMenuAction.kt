/*
 * A second thin wrapper that forwards a click straight to the close-search callback.
 */
package com.norrilia.notecolor.appbaraction

fun CloseSearchMenuAction(
    closeSearchCallback: () -> Unit
): () -> Unit {
    return {
        closeSearchCallback()
    }
}
