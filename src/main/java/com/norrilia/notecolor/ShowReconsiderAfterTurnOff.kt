/*
 * Swaps dialogs: it hides the turn-off dialog and shows the reconsider dialog by flipping two
 * shared Compose state flags.
 */
package com.norrilia.notecolor

import androidx.compose.runtime.MutableState

// Turn off -> show confirmation
internal class ShowReconsiderAfterTurnOff(
    private val showTurnOffDialog: MutableState<Boolean>,
    private val showReconsiderDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showTurnOffDialog.value = false
        showReconsiderDialog.value = true
    }
}
