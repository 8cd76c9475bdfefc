package com.norrilia.notecolor

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Publishes the gap between the root view's bottom and the visible frame's bottom as
 * keyboardHeight.
 */
class KeyboardHeightListener(
    private val view: View,
    private val keyboardHeight: MutableState<Dp>
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Get the visible frame of the view
        val r = Rect()
        view.getWindowVisibleDisplayFrame(r)

        // Calculate the bottom inset (keyboard height)
        val heightDiff = view.rootView.height - r.bottom

        // Update the keyboard height state; the gap is in pixels and is converted to dp
        val newKeyboardHeight = (heightDiff / view.resources.displayMetrics.density).dp
        // This runs on every layout pass, so the state is written only when the height changes,
        // avoiding needless recompositions.
        if (newKeyboardHeight != keyboardHeight.value) {
            keyboardHeight.value = newKeyboardHeight
        }
    }
}
