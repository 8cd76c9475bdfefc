package com.norrilia.notecolor

/**
 * Does nothing on invoke; stateless, so it is safe to share.
 */
private object SwitchConsentLayoutNoOp2 : () -> Unit {
    override fun invoke() {
    }
}
