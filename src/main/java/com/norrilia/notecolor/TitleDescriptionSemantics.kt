/*
 * Gives a semantics block that sets the accessibility content description to the given title text.
 */
package com.norrilia.notecolor

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

class TitleDescriptionSemantics(private val titleTextField: String) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.contentDescription = titleTextField
    }

}
