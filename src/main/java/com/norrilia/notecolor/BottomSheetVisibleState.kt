package com.norrilia.notecolor

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Holds no state itself. Each invoke returns a new flag starting at false, so every remember call
 * site gets its own independent visibility.
 */
internal object BottomSheetVisibleState : () -> MutableState<Boolean> {
    /**
     * Passed to [androidx.compose.runtime.remember] to create the state that shows or hides the bottom sheet.
     *
     * @return A mutable state set to `false`.
     */
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
