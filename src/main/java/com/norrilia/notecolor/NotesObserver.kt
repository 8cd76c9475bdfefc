/*
 * Observer that copies each new note list into Compose state and posts true on the default
 * EventBus. It then records on the activity whether the list is empty and sends "Done" through the
 * view model.
 */
package com.norrilia.notecolor

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Observer
import com.norrilia.notecolor.model.NoteItem
import org.greenrobot.eventbus.EventBus

internal class NotesObserver(
    private val activity: MainActivity,
    private val arrNotesList: MutableState<List<NoteItem>>,
) : Observer<List<NoteItem>> {
    override fun onChanged(newNotes: List<NoteItem>) {
        arrNotesList.value = newNotes
        EventBus.getDefault().post(true)
        activity.isDataEmpty = arrNotesList.value.isEmpty()
        activity.noteViewModel.sendMessage("Done")
    }
}
