package com.norrilia.notecolor.appbaraction

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import com.norrilia.notecolor.R
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

/**
 * Holds the app bar's composable lambdas as properties of one object. They are built once, when the
 * object loads, so every caller gets the same instance on every recomposition.
 */
object ComposableSingletonsAppBarKt {

    // Search hint text
    // The hint string is looked up on each composition, so it follows the current
    // configuration. It is shown at 14 ssp in gray.
    val searchHint: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.hint_search),
            modifier = Modifier.semantics { },
            color = Color.Gray,
            fontSize = 14.ssp
        )
    }

    // Close icon
    // A null content description marks the close icon as decorative. Whatever
    // clickable element wraps it must supply the accessible label.
    val closeIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.Close, contentDescription = null, modifier = Modifier.padding(5.sdp))
    }
}
