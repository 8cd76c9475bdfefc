package com.norrilia.notecolor

/**
 * Empty callback used where the consent layout needs a placeholder action.
 */
private object SwitchConsentLayoutNoOp1 : () -> Unit {
    override fun invoke() {
    }
}
