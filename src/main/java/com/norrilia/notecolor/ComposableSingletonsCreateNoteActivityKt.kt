package com.norrilia.notecolor

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.norrilia.notecolor.ui.theme.ColorB2B2B2
import com.norrilia.notecolor.ui.theme.UrbanistFont
import ir.kaaveh.sdpcompose.ssp

/**
 * Shared composable lambdas of the create note screen.
 */
object ComposableSingletonsCreateNoteActivityKt {

    // Placeholder shown in the empty note title field.
    internal val titlePlaceholder: @Composable () -> Unit =
        {
            Text(
                text = stringResource(id = R.string.hint_insert_note_title),
                color = ColorB2B2B2,
                fontSize = 15.ssp,
                fontWeight = FontWeight.Bold,
                fontFamily = UrbanistFont
            )
        }

    /**
     * Fixed content: MapsGreeting always receives the literal "Android", so nothing from the note
     * being edited reaches it. Held in an object, the same lambda instance is reused on every
     * recomposition.
     */
    internal val androidGreeting: @Composable () -> Unit =
        { MapsGreeting("Android") }
}
