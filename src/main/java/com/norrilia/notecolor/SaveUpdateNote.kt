/*
 * Persists edits to an existing note, and a null note does nothing.
 */
package com.norrilia.notecolor

import com.norrilia.notecolor.db.NoteViewModel
import com.norrilia.notecolor.model.Note

suspend fun saveUpdateNote(noteUpdate: Note?, noteViewModel: NoteViewModel) {
    noteUpdate?.let { noteViewModel.update(it) }
}
