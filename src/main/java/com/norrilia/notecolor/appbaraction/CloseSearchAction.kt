/*
 * Wraps the close-search callback in a new lambda that simply forwards each call to it.
 */
package com.norrilia.notecolor.appbaraction

fun CloseSearchAction(
    closeSearchCallback: () -> Unit
): () -> Unit {
    return {
        closeSearchCallback()
    }
}
