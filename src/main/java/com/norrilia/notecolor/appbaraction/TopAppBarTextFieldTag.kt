/*
 * Returns a semantics block that tags a node as top_appbar_text_field, so UI tests can find the
 * app bar's text field.
 */
package com.norrilia.notecolor.appbaraction

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

fun TopAppBarTextFieldTag() : (SemanticsPropertyReceiver.() -> Unit) {
    return {
        testTag = "top_appbar_text_field"
    }
}
