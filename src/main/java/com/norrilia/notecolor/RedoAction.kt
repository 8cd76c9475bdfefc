/*
 * Moves one step forward in the editor's text history. It writes that entry into the view model's
 * description and puts the cursor at the end of it. It shares the history list and the index with
 * UndoAction, which steps the index back.
 */
package com.norrilia.notecolor

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.norrilia.notecolor.db.NoteViewModel

class RedoAction(
    private val textHistory: SnapshotStateList<String>,
    private val noteViewModel: NoteViewModel,
    private val currentHistoryIndex: MutableIntState,
    private val cursorPosition: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        // The history must hold an entry after the current index. For example, with a size of 3
        // and an index of 2 nothing happens, while an index of 1 becomes 2.
        if (currentHistoryIndex.intValue < textHistory.size - 1) {
            currentHistoryIndex.intValue = currentHistoryIndex.intValue + 1
            noteViewModel.descriptionText.value = textHistory[currentHistoryIndex.intValue]
            // The cursor goes to the end of the restored text, so "abc" gives 3.
            cursorPosition.value = noteViewModel.descriptionText.value.length
        }
    }
}

/** The bottom bar's redo. */
fun NoteViewModel.redoAction(
    activity: CreateNoteActivity,
    textHistory: SnapshotStateList<String>,
    currentHistoryIndex: MutableIntState,
    cursorPosition: MutableState<Int>
): () -> Unit = RedoAction(textHistory, this, currentHistoryIndex, cursorPosition)
