package com.norrilia.notecolor

import androidx.compose.runtime.MutableState

// Proceed -> turn off and close
private class ConfirmationProceed(
    private val onFinalTurnProceedClick: () -> Unit,
    private val isConsentGiven: MutableState<Boolean>,
    private val showConfirmationDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        isConsentGiven.value = false
        showConfirmationDialog.value = false
        // The external callback runs last, after consent is false and the dialog flag is cleared.
        onFinalTurnProceedClick()
    }
}
