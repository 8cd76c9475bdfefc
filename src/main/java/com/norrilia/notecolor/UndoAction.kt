/*
 * Moves one step back in the editor's text history. It writes that entry into the view model's
 * description and puts the cursor at its end. It works on the same list and index as RedoAction.
 */
package com.norrilia.notecolor

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.norrilia.notecolor.db.NoteViewModel

class UndoAction(
    private val noteViewModel: NoteViewModel,
    private val textHistory: SnapshotStateList<String>,
    private val currentHistoryIndex: MutableIntState,
    private val cursorPosition: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        // Index 0 is the oldest entry, so undo there does nothing. From index 2 the index becomes
        // 1, and the description becomes textHistory[1].
        if (currentHistoryIndex.intValue > 0) {
            currentHistoryIndex.intValue = currentHistoryIndex.intValue - 1
            noteViewModel.descriptionText.value = textHistory[currentHistoryIndex.intValue]
            // Keeping the cursor at the text's length keeps it inside the shorter or longer
            // restored string.
            cursorPosition.value = noteViewModel.descriptionText.value.length
        }
    }
}

/** The bottom bar's undo. */
fun NoteViewModel.undoAction(
    activity: CreateNoteActivity,
    textHistory: SnapshotStateList<String>,
    currentHistoryIndex: MutableIntState,
    cursorPosition: MutableState<Int>
): () -> Unit = UndoAction(this, textHistory, currentHistoryIndex, cursorPosition)
