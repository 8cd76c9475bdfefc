package com.norrilia.notecolor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.norrilia.notecolor.ui.theme.NoteToDoListNoteTheme

@Composable
private fun Greeting(modifier: Modifier = Modifier) {

}
@Preview
@Composable
private fun GreetingPreviewMain() {
    // Wrapped in the app theme so the preview uses the same colours and typography.
    NoteToDoListNoteTheme() {
        Greeting()
    }
}

@Composable
fun GoogleSignInDemo() {
    // Remembered so the same host, and any snackbar it is showing, survives recomposition.
    val snackbarHostState = remember { SnackbarHostState() }
    var showLoginSnackbar by remember { mutableStateOf(false) }
    var showWelcomeSnackbar by remember { mutableStateOf(true) }

    // Content is padded by innerPadding so it stays clear of the Scaffold's own slots.
    Scaffold(
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally // Align children in the center horizontally
        ) {


            // Display welcome snackbar
            if (showWelcomeSnackbar) {
                LaunchedEffect(Unit) {
                    snackbarHostState.showSnackbar(
                        "Welcome! Please log in.",
                        actionLabel = "Dismiss",
                        duration = SnackbarDuration.Short
                    )
                    showWelcomeSnackbar = true
                }
            }

            // Display login error snackbar
            if (showLoginSnackbar) {
                // Keyed on Unit, the effect starts once each time this branch enters composition
                // and is not restarted by recomposition.
                LaunchedEffect(Unit) {
                    snackbarHostState.showSnackbar(
                        "Login failed. Please try again.",
                        actionLabel = "Dismiss",
                        duration = SnackbarDuration.Short
                    )
                    // Runs only after showSnackbar returns, once the snackbar is dismissed or
                    // times out. Clearing the flag drops this effect, so setting it true again
                    // launches a fresh one.
                    showLoginSnackbar = false
                }
            }
        }
    }
}
