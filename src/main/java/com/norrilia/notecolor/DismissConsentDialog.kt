/*
 * Hides the consent dialog by writing false into the Compose state it holds.
 */
package com.norrilia.notecolor

import androidx.compose.runtime.MutableState

// Dismiss consent dialog
private class DismissConsentDialog(
    private val showConsentDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showConsentDialog.value = false
    }
}
