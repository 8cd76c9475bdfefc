/*
 * Returns the checklist's current length, read from the view model on every call.
 */
package com.norrilia.notecolor

import com.norrilia.notecolor.db.NoteViewModel

class ItemCountProvider(
    private val noteViewModel: NoteViewModel,
) : () -> Int {
    override fun invoke(): Int {
        return noteViewModel.checklistItems.size
    }
}
