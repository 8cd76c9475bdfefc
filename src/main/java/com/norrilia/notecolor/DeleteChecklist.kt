/*
 * Deletes the note by its id through the view model, then asks the activity to finish.
 */
package com.norrilia.notecolor

import com.norrilia.notecolor.db.NoteViewModel
import com.norrilia.notecolor.model.Note

suspend fun deleteChecklist(noteViewModel: NoteViewModel, note: Note, activity: CreateToDoListActivity) {
    noteViewModel.delete(note.id)
    activity.handleFinishActivity()
}
