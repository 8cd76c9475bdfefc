/*
 * Returns a semantics block that tags a node as top_appbar, so UI tests can find the top app bar.
 */
package com.norrilia.notecolor.appbaraction

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

fun TopAppBarTag() : (SemanticsPropertyReceiver.() -> Unit) {
    return {
        testTag = "top_appbar"
    }
}
