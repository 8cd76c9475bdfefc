package com.norrilia.notecolor

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import com.norrilia.notecolor.ui.theme.NoteToDoListNoteTheme

@Composable
fun Greeting33(name: String, modifier: Modifier = Modifier) {
    Text(
        text = "Hello $name!",
        modifier = modifier
    )
}

/**
 * Preview-only entry that wraps Greeting33 in the app theme, so the IDE renders runtime styling.
 */
@Preview(showBackground = true)
@Composable
fun GreetingPreviewMapsNew() {
    NoteToDoListNoteTheme {
        Greeting33("Android")
    }
}
