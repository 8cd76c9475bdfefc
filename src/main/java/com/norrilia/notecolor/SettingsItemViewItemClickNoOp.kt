/*
 * Singleton callback with an empty body, usable wherever a () -> Unit is needed.
 */
package com.norrilia.notecolor

private object SettingsItemViewItemClickNoOp : () -> Unit {
    override fun invoke() {
    }
}
