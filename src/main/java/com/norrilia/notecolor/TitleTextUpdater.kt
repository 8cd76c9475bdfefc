package com.norrilia.notecolor

import com.norrilia.notecolor.db.NoteViewModel

/**
 * Text field change callback; each edit replaces the stored title whole.
 */
class TitleTextUpdater(private val noteViewModel: NoteViewModel) : (String) -> Unit {
    override fun invoke(text: String) {
        noteViewModel.titleText.value = text
    }
}

/** The title field's change callback; shared by the note and checklist editors. */
fun titleChangeAction(noteViewModel: NoteViewModel): (String) -> Unit = TitleTextUpdater(noteViewModel)
