package com.norrilia.notecolor

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Shared composable lambdas of the backup and restore screen.
 */
object ComposableSingletonsBackupAndRestoreActivity {

    // Snackbar used to show backup and restore messages.
    internal val messageSnackbar: @Composable (SnackbarData) -> Unit =
        { data ->
            Snackbar(
                data,
                shape = MaterialTheme.shapes.medium,
                containerColor = Color(0xFF4CAF50),
                contentColor = Color.White,
                actionColor = Color.Yellow,
            )
        }
}
