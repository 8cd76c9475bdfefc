/*
 * Supplies a fresh Compose boolean state that starts false when invoked.
 */
package com.norrilia.notecolor

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object BottomSheetVisibleInitializer : () -> MutableState<Boolean> {
    override fun invoke() = mutableStateOf(false)
}
