package com.norrilia.notecolor

/**
 * Exposes opening the create screen as a () -> Unit so it can be passed directly as a click
 * handler.
 */
internal class OpenCreateNotesAction(
    private val activity: MainActivity
) : () -> Unit {
    /**
     * Opens the note creation screen.
     */
    override fun invoke() {
        activity.openCreateNotes()
    }
}
