package com.norrilia.notecolor.appbaraction

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.norrilia.notecolor.R
import com.norrilia.notecolor.ui.theme.UrbanistFont
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

/**
 * Build-once lambdas for the search bar: hint text, search icon, close icon and an empty
 * actions row.
 */
object ComposableSingletonsSearchAppBarKt {

    // Search hint text
    // Resolved on every composition, so a configuration change picks up the new string.
    // The text fills the full width, so Start alignment places the hint at the leading edge of
    // the whole field. With right-to-left layouts that edge is on the right.
    val searchHint: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.hint_search),
            modifier = Modifier.fillMaxWidth(),
            color = Color.Gray,
            fontSize = 14.ssp,
            fontWeight = FontWeight.Medium,
            fontFamily = UrbanistFont,
            textAlign = TextAlign.Start
        )
    }

    // Search icon
    // This uses the painter overload of Icon for a drawable resource, unlike the vector overload
    // used for the close icon. The null description leaves it decorative. The 5 sdp padding
    // applies on every side.
    val searchIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_search),
            contentDescription = null,
            modifier = Modifier.padding(5.sdp)
        )
    }

    // Close icon
    // This matches the close icon in the app bar lambdas exactly. Change both together to keep
    // the two bars looking alike.
    val closeIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.Close, contentDescription = null, modifier = Modifier.padding(5.sdp))
    }

    // Empty app bar actions
    // The row gets no action items at all.
    val emptyActions: @Composable RowScope.() -> Unit = {}
}
