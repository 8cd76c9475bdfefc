package com.norrilia.notecolor

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object BottomSheetVisibleInitializer : () -> MutableState<Boolean> {
    /**
     * Returns a fresh state on each call; the sheet starts hidden.
     */
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false)
    }
}
