package com.norrilia.notecolor

import androidx.compose.runtime.Composable
import com.norrilia.notecolor.ui.theme.NoteToDoListNoteTheme

/**
 * Renders PrivacyActivity inside the app theme so it uses the theme's styling.
 */
@Composable
fun GreetingPreviewPrivacy() {
    NoteToDoListNoteTheme {
        PrivacyActivity()
    }
}
