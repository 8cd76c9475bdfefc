/*
 * Inserts a new note, records its reminder title, and then schedules the reminder through the
 * permission-aware path.
 */
package com.norrilia.notecolor

import android.util.Log

import com.norrilia.notecolor.db.NoteViewModel
import com.norrilia.notecolor.model.Note
import com.norrilia.notecolor.utils.HelperClass

suspend fun CreateNoteActivity.saveNote(noteViewModel: NoteViewModel, note: Note) {
    noteViewModel.insert(note).run {
        // Inside run, "this" is the insert's result, so the activity needs this@saveNote. The
        // title is stored under lastItemId as a string key, which is read only after insert
        // returns.
        HelperClass.save_STRING(this@saveNote, noteViewModel.lastItemId.toString(), noteViewModel.reminderTitle.value)
        Log.e(TAG, "saveNote addReminderWithPermissionCheck: ")
        addReminderWithPermissionCheck(noteViewModel)
    }
}
