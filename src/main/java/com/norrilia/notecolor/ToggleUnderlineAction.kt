/*
 * Flips the underline flag only, with no view model call, like the italic toggle.
 */
package com.norrilia.notecolor

import androidx.compose.runtime.MutableState

class ToggleUnderlineAction(private val isUnderlined: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        isUnderlined.value = !isUnderlined.value
    }
}
