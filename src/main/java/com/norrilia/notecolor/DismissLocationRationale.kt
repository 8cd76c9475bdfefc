/*
 * Closes the location rationale by writing false into the Compose state flag passed in.
 */
package com.norrilia.notecolor

import androidx.compose.runtime.MutableState

// Dismiss rationale
private class DismissLocationRationale(
    private val isShowLocationRational: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        isShowLocationRational.value = false
    }
}
