/*
 * Stateless callback whose invoke does nothing; one shared instance serves all uses.
 */
package com.norrilia.notecolor

private object SettingsItemViewProceedNoOp : () -> Unit {
    override fun invoke() {
    }
}
