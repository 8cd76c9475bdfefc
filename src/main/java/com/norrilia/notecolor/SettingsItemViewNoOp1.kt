package com.norrilia.notecolor

/**
 * Shared empty callback for spots that require a () -> Unit.
 */
private object SettingsItemViewNoOp1 : () -> Unit {
    override fun invoke() {
    }
}
