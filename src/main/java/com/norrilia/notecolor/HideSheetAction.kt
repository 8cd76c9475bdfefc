/*
 * Hides the reminder bottom sheet with its animation on the given coroutine scope, and only after
 * that hide finishes clears the flag that keeps the sheet in the composition.
 */
package com.norrilia.notecolor

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
class HideSheetAction(
 private val scope: CoroutineScope, private val sheetState: SheetState, private val isBottomSheetVisible: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            sheetState.hide()
        }.invokeOnCompletion {
            // The check keeps the flag true if the hide was cancelled and the sheet is still
            // showing, so a visible sheet is not removed.
            if (!sheetState.isVisible) {
                isBottomSheetVisible.value = false
            }
        }
    }
}

/** Hides the reminder sheet; shared by the note and checklist editors. */
@OptIn(ExperimentalMaterial3Api::class)
fun hideSheetAction(scope: CoroutineScope, sheetState: SheetState, isBottomSheetVisible: MutableState<Boolean>): () -> Unit =
    HideSheetAction(scope, sheetState, isBottomSheetVisible)
