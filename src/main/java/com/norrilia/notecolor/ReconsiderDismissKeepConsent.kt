package com.norrilia.notecolor

import androidx.compose.runtime.MutableState

// Keep consent on and close the confirmation dialog
private class ReconsiderDismissKeepConsent(
    private val isConsentGiven: MutableState<Boolean>,
    private val showReconsiderDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Backing out of the confirmation restores consent to true rather than leaving it off.
        isConsentGiven.value = true
        showReconsiderDialog.value = false
    }
}
