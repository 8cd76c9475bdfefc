/*
 * Supplies a semantics lambda that sets the test tag "search_icon_button" so UI tests can find
 * that node.
 */
package com.norrilia.notecolor.appbaraction

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

inline val SearchIconTestTag: (SemanticsPropertyReceiver.() -> Unit)
    get() = {
        testTag = "search_icon_button"
    }
