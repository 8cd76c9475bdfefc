/*
 * Reorders checklist items for drag and drop, ignoring moves with either index out of range.
 */
package com.norrilia.notecolor

import com.norrilia.notecolor.db.NoteViewModel

class DragDropMoveAction( private val noteViewModel: NoteViewModel,
                        ) : (Int, Int) -> Unit {
    override fun invoke(from: Int, to: Int) {
        if (from in 0 until noteViewModel.checklistItems.size && to in 0 until noteViewModel.checklistItems.size) {
            // Removing first shifts later items left: moving 0 to 2 in [a,b,c] gives [b,c,a].
            val item = noteViewModel.checklistItems.removeAt(from)
            noteViewModel.checklistItems.add(to, item)
        }
    }
}
