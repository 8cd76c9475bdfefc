/*
 * Flips the italic flag only, and makes no view model call, unlike bold.
 */
package com.norrilia.notecolor

import androidx.compose.runtime.MutableState

class ToggleItalicAction(private val isItalic: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        isItalic.value = !isItalic.value
    }

}
