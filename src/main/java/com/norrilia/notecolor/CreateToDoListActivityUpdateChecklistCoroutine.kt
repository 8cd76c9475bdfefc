/*
 * Replaces a note's description items with the given to-do list, then passes the note to the view
 * model's update.
 */
package com.norrilia.notecolor

import com.norrilia.notecolor.db.NoteViewModel
import com.norrilia.notecolor.model.Note

suspend fun updateChecklistCoroutine(
    note: Note,
    todoItems: ArrayList<String>,
    noteViewModel: NoteViewModel
) {
    note.description.clear()
    note.description.addAll(todoItems)
    noteViewModel.update(note)
}
