/*
 * Singleton no-op callback; calling it changes no state and returns immediately.
 */
package com.norrilia.notecolor

private object SettingsItemViewTurnOnNoOp : () -> Unit {
    override fun invoke() {
    }
}
