/*
 * Builds a note from the view model's title, location, coordinates and reminder flags plus the
 * given items, using the current time in milliseconds as text, and inserts it.
 */
package com.norrilia.notecolor

import com.norrilia.notecolor.db.NoteViewModel
import com.norrilia.notecolor.model.Note
import com.norrilia.notecolor.utils.HelperClass

suspend fun saveCheckList(
    noteViewModel: NoteViewModel,
    todoItems: ArrayList<String>,
    activity: CreateToDoListActivity,
) {
    // Insert the note with all the required fields
    val note = Note(
        0,
        1,
        noteViewModel.titleText.value,
        todoItems,
        System.currentTimeMillis().toString(),
        noteViewModel.selectedLocation.value,
        noteViewModel.selectedLatLng.value?.latitude,
        noteViewModel.selectedLatLng.value?.longitude,
        false,
        null,
        noteViewModel.isReminderCustomSet.value,
        null,
        noteViewModel.isLocationReminderOn.value
    )
    noteViewModel.insert(note)

    // The reminder title is then saved under lastItemId as a string key, and the reminder is added
    // last, after the save.
    HelperClass.save_STRING(activity, noteViewModel.lastItemId.toString(), noteViewModel.reminderTitle.value)
    activity.addReminderWithPermissionCheck(noteViewModel)
}
