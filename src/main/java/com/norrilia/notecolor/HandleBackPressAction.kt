/*
 * Exposes the activity's back-press handling as a no-argument callback that passes along the view
 * model.
 */
package com.norrilia.notecolor

import com.norrilia.notecolor.db.NoteViewModel

class HandleBackPressAction(
    private val activity: CreateToDoListActivity,
    private val noteViewModel: NoteViewModel,
) : () -> Unit {
    override fun invoke() {
        activity.handleOnBackPress(noteViewModel)
    }
}
