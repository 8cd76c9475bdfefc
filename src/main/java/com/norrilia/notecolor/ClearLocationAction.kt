/*
 * Clears the note's place name, its coordinates and the location reminder flag together, so none
 * of them keeps a value from the removed place.
 */
package com.norrilia.notecolor

import com.norrilia.notecolor.db.NoteViewModel

class ClearLocationAction(private val noteViewModel: NoteViewModel) : () -> Unit {
    override fun invoke() {
        noteViewModel.selectedLocation.value = ""
        noteViewModel.selectedLatLng.value = null
        noteViewModel.isLocationReminderOn.value = false
    }
}

/** Removes the note's place. */
fun CreateNoteActivity.locationClearAction(noteViewModel: NoteViewModel): () -> Unit = ClearLocationAction(noteViewModel)
