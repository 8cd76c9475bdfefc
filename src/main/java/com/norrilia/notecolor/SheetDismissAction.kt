/*
 * Callable that hides a sheet inside a coroutine on the given scope and then marks the sheet as
 * not visible.
 */
package com.norrilia.notecolor

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
internal class SheetDismissAction(
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val isBottomSheetVisible: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // invokeOnCompletion runs whether hide() returns normally or the job is cancelled, so the
        // flag becomes false in either case, but only after the hide attempt ends.
        scope.launch { sheetState.hide() }.invokeOnCompletion {
            isBottomSheetVisible.value = false
        }
    }
}
