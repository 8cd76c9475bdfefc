package com.norrilia.notecolor

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class HideSheetAction(
 private val scope: CoroutineScope, private val sheetState: SheetState, private val isBottomSheetVisible: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            sheetState.hide()
        }.invokeOnCompletion {
            // The flag is cleared only once the hide has settled with the sheet gone, so an
            // interrupted hide leaves it set.
            if (!sheetState.isVisible) {
                isBottomSheetVisible.value = false
            }
        }
    }
}
