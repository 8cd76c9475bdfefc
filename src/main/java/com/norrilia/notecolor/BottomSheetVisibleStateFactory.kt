/*
 * Each invocation creates a new, independent Compose boolean state that starts as false.
 */
package com.norrilia.notecolor

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object BottomSheetVisibleStateFactory : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false)
    }
}
