/*
 * Turns each NoteItem in the current list state into a NoteListItems row and wires its gestures. A
 * click on a NoteItem.NoteDetail opens its edit page through the activity. A long press launches a
 * coroutine on the given scope that records the note in the shared selectedNoteItem reference,
 * marks the bottom sheet visible and expands it. Other item kinds ignore both gestures.
 */
package com.norrilia.notecolor

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.norrilia.notecolor.adapter.NoteListItems
import com.norrilia.notecolor.model.NoteItem
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
internal class NotesLazyColumnBuilder(
    private val arrNotesList:   State<List<NoteItem>>,
    private val activity: MainActivity,
    private val scope: CoroutineScope,
    private val selectedNoteItem:  Ref.ObjectRef<NoteItem>,
    private val sheetState: SheetState,
    private val isBottomSheetVisible: MutableState<Boolean>
) : (LazyListScope) -> Unit {
    /**
     * Declares the content of a Compose [LazyColumn].
     *
     * @param lazyColumn DSL scope given by [androidx.compose.foundation.lazy.LazyColumn], to which the list items are added.
     */
    override fun invoke(lazyColumn: LazyListScope) {

        // The list is read from the state each time this content lambda runs, and no key lambda is
        // given here.
        lazyColumn.items(arrNotesList.value,
            itemContent = { noteItem ->
                NoteListItems(
                    data = noteItem,

                    onItemClick = {
                        if (noteItem is NoteItem.NoteDetail) {
                            activity.openEditNotePage(activity, noteItem.note)
                        }
                    },

                    onLongClick = {
                        scope.launch {
                            if (noteItem is NoteItem.NoteDetail) {

                                // The note is stored before visibility turns true, so the
                                // reference already holds it when the sheet appears.
                                selectedNoteItem.element = noteItem
                                isBottomSheetVisible.value = true
                                // SheetState.expand suspends, which is why this handler runs
                                // inside scope.launch.
                                sheetState.expand()
                            }
                        }
                    }
                )
            }
        )
    }
}
