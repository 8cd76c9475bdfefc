/*
 * Draws an icon button showing the close glyph, and a click on it runs the close-search callback.
 */
package com.norrilia.notecolor.appbaraction

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun CloseSearchIcon(
    closeSearchCallback: () -> Unit
) {
    // Keyed on the callback, so the handler lambda is rebuilt only when a different callback
    // instance arrives on recomposition.
    val onClick = remember(closeSearchCallback) {
        CloseSearchAction(closeSearchCallback)
    }
    IconButton(
        onClick = onClick,
        content = {
            Icon(imageVector = Icons.Default.Close, contentDescription = "Close Icon")
        }
    )
}
