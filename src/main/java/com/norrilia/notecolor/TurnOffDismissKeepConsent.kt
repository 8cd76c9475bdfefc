package com.norrilia.notecolor

import androidx.compose.runtime.MutableState

// Keep consent on and close the turn-off dialog
internal class TurnOffDismissKeepConsent(
    private val isConsentGiven: MutableState<Boolean>,
    private val showTurnOffDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Consent is forced back to true even if it was already true.
        isConsentGiven.value = true
        showTurnOffDialog.value = false
    }
}
