/*
 * Holds the snack bar's visibility in Compose state, so composables that read isSnackBarShowing
 * recompose when dismissSnackBar sets it to false.
 */
package com.norrilia.notecolor.utils

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

class HomeViewModel : ViewModel() {
    /**
     * Starts false, so no snack bar is shown until the value is set to true.
     */
    private val isSnackBarShowingState = mutableStateOf(false)

    private fun setSnackBarShowing(isShowing: Boolean) {
        isSnackBarShowingState.value = isShowing
    }

    fun isSnackBarShowing(): Boolean {
        return isSnackBarShowingState.value
    }

    // Function to show the snackbar
    private fun showSnackBar() {
        setSnackBarShowing(true)
    }

    // Function to dismiss the snackbar
    fun dismissSnackBar() {
        setSnackBarShowing(false)
    }

}
