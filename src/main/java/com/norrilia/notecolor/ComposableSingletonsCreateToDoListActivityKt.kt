/*
 * Keeps the to-do list screen's fixed pieces of UI as composable lambdas held in object
 * properties, so each is built once and the same instance is reused on every recomposition. None
 * takes parameters, so none reflects screen state. Texts come from string resources, and sizes use
 * sdp and ssp units.
 */
package com.norrilia.notecolor

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.norrilia.notecolor.ui.theme.ColorB2B2B2
import com.norrilia.notecolor.ui.theme.Color646464
import com.norrilia.notecolor.ui.theme.UrbanistFont
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

/**
 * Shared composable lambdas of the create to-do list screen.
 */
object ComposableSingletonsCreateToDoListActivityKt {

    // Placeholder shown in the empty title field.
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

    // Placeholder shown in the empty to-do item field.
    internal val newItemPlaceholder: @Composable () -> Unit =
        {
            Text(
                text = stringResource(id = R.string.hint_add_to_do),
                color = Color646464,
                fontSize = 14.ssp,
                fontWeight = FontWeight.Bold,
                fontFamily = UrbanistFont
            )
        }

    /**
     * Done action icon drawn at 25.sdp, larger than the 18.sdp remove icon, with an empty content
     * description.
     */
    internal val doneIcon: @Composable () -> Unit =
        {
            Icon(painter = painterResource(id = R.drawable.iv_action_done),
            contentDescription = "", modifier = Modifier.size(25.sdp))
        }

    /**
     * Uses the iv_location_close drawable, with "Remove" as the label accessibility services read
     * for it.
     */
    internal val removeIcon: @Composable () -> Unit =
        {
            Icon(painter = painterResource(id = R.drawable.iv_location_close),
            contentDescription = "Remove", modifier = Modifier.size(18.sdp))
        }

    /**
     * Always passes the literal "Android" to Greeting4, so no to-do data reaches it.
     */
    internal val androidGreeting: @Composable () -> Unit =
        { Greeting4("Android") }
}
