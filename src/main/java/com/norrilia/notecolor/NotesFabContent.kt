/*
 * Composable that shows the add button only while the note list state is non-empty. It
 * re-evaluates when that state changes.
 */
package com.norrilia.notecolor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.norrilia.notecolor.model.NoteItem

@Composable
private fun NotesFabContent(
    activity: MainActivity,
    arrNotesList: MutableState<List<NoteItem>>,
) {
    if (arrNotesList.value.isNotEmpty()) {
        activity.AddFloatingButton(activity.noteViewModel)
    }
}
