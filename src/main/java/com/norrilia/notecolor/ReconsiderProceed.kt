/*
 * Confirm action of the reconsider dialog: it clears consent, closes the dialog, then runs the
 * caller's proceed action.
 */
package com.norrilia.notecolor

import androidx.compose.runtime.MutableState

// Proceed -> turn off and close
private class ReconsiderProceed(
    private val onFinalTurnProceedClick: () -> Unit,
    private val isConsentGiven: MutableState<Boolean>,
    private val showReconsiderDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        isConsentGiven.value = false
        showReconsiderDialog.value = false
        // This runs last, so it sees consent already false.
        onFinalTurnProceedClick()
    }
}
