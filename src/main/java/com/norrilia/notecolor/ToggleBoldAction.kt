/*
 * Flips the bold flag held by the editor, then calls the view model's enableDisableBold and
 * enableTextChangeAction in that order.
 */
package com.norrilia.notecolor

import androidx.compose.runtime.MutableState
import com.norrilia.notecolor.db.NoteViewModel

class ToggleBoldAction(private val noteViewModel: NoteViewModel, private val isBold: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        isBold.value = !isBold.value
        noteViewModel.enableDisableBold()
        noteViewModel.enableTextChangeAction()
    }

}

/** The bottom bar's bold toggle. */
fun MutableState<Boolean>.boldToggleAction(noteViewModel: NoteViewModel, activity: CreateNoteActivity): () -> Unit =
    ToggleBoldAction(noteViewModel, this)
