/*
 * Adds the typed text to the front of the view model's checklist with a "###false" suffix and
 * clears the field, or shows a toast when the input is blank.
 */
package com.norrilia.notecolor

import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.norrilia.notecolor.db.NoteViewModel

class AddItemAction(
    private val noteViewModel: NoteViewModel,
    private val activity: CreateToDoListActivity,
    private val newItem: MutableState<TextFieldValue>,
) : () -> Unit {
    override fun invoke() {
        // Trimming only decides validity; the untrimmed text is what gets stored, so " milk "
        // keeps its spaces.
        if (newItem.value.text.trim().isNotEmpty()) {
            // New items go to the top and start unchecked
            noteViewModel.checklistItems.add(0, newItem.value.text + "###false")
            newItem.value = TextFieldValue("")
        } else {
            Toast.makeText(
                activity,
                "please enter valid input text",
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
