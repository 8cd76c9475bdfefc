/*
 * Writes each edit of the new-item field back into shared state, keeping text and selection
 * together.
 */
package com.norrilia.notecolor

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

class NewItemChangeListener(
    private val newItem: MutableState<TextFieldValue>,
) : (TextFieldValue) -> Unit {
    override fun invoke(newValue: TextFieldValue) {
        newItem.value = newValue
    }
}
