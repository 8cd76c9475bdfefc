package com.norrilia.notecolor

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.norrilia.notecolor.ui.theme.NoteToDoListNoteTheme

/**
 * The caller's modifier is passed straight to Text, so it controls the text's layout.
 */
@Composable
fun Greeting5(name: String, modifier: Modifier = Modifier) {
    Text(
        text = "Hello $name!",
        modifier = modifier
    )
}

/**
 * Renders SearchActivity inside the app theme.
 */
@Composable
fun GreetingPreviewSearch() {
    NoteToDoListNoteTheme {
        SearchActivity()
    }
}
