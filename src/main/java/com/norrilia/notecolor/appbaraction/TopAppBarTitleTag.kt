/*
 * Returns a semantics block that tags a node as top_appbar_title, so UI tests can find the app
 * bar's title.
 */
package com.norrilia.notecolor.appbaraction

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

fun TopAppBarTitleTag() : (SemanticsPropertyReceiver.() -> Unit) {
    return {
        testTag = "top_appbar_title"
    }
}
