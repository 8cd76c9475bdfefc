package com.norrilia.notecolor

/**
 * Exposes opening the create screen as a () -> Unit so it can be passed directly as a click
 * handler.
 */
internal class OpenCreateNotesAction(
    private val activity: MainActivity
) : () -> Unit {
    /**
     * Fonction lambda invoquée pour ouvrir l'écran de création de note.
     */
    override fun invoke() {
        activity.openCreateNotes()
    }
}
