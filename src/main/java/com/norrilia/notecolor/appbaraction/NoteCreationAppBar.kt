/*
 * Renders a Material 3 top app bar with an empty title, a back icon on the left and two trailing
 * icons, alarm then location, on the right. Each icon only forwards its click to a callback
 * supplied by the caller. NoteCreationAppBar composes the private helpers, which differ mainly in
 * icon size.
 */
package com.norrilia.notecolor.appbaraction

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import ir.kaaveh.sdpcompose.sdp
import com.norrilia.notecolor.R

/**
 * The opt-in is needed because TopAppBar and TopAppBarDefaults are marked experimental in Material
 * 3.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NoteCreationAppBar(
    onBackPressed: () -> Unit,
    reminderCallback: () -> Unit,
    locationCallback: () -> Unit,
){

    // The title slot is left empty, so the bar shows only its icons on the theme's
    // primaryContainer color.
    TopAppBar(
        title = {},
        modifier = Modifier.semantics { },
        navigationIcon = {
            TopNavBarBackIcon(
                imageRes = R.drawable.iv_action_back,
                description = stringResource(R.string.back_nav_icon),
                modifier = Modifier.semantics { },
                onClick = onBackPressed
            )
        },
        actions = {
            TrailingMenuIcons(
                reminderCallback,
                locationCallback
            )
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = MaterialTheme.colorScheme.primaryContainer
        )
    )

}

@Composable
private fun TrailingMenuIcons(
    reminderCallback: () -> Unit,
    locationCallback: () -> Unit,
) {
    // The actions slot lays these icons out in call order, so the alarm icon sits to the left of
    // the location icon.
    TopNavBarIcon(
        imageRes = R.drawable.iv_action_alarm,
        description = stringResource(R.string.alarm_nav_icon),
        onClick = reminderCallback,
        modifier = Modifier.semantics {
            // TopNavBarIcon reuses this modifier for the inner Icon, so both the button and its
            // icon carry this tag.
            testTag = "alarm_icon_button"
        }
    )

    TopNavBarIcon(
        imageRes = R.drawable.iv_action_location,
        description = stringResource(R.string.location_nav_icon),
        onClick = locationCallback,
        modifier = Modifier.semantics {
            testTag = "location_icon_button"
        }
    )
}

// The given modifier is applied both to the button and to the sized icon inside it.
@Composable
private fun TopNavBarBackIcon(
    imageRes: Int,
    description: String,
    modifier: Modifier,
    onClick: () -> Unit
) {
    IconButton(
        onClick = onClick,
        modifier = modifier
    ) {
        Icon(
            modifier = modifier
                .width(30.sdp)
                .height(30.sdp),
            painter = painterResource(id = imageRes),
            contentDescription = description
        )
    }
}

/**
 * This is the same as TopNavBarBackIcon except that the icon is drawn at 25 sdp instead of 30, and
 * the given modifier is again applied to both the button and the icon.
 */
@Composable
private fun TopNavBarIcon(
    imageRes: Int,
    description: String,
    modifier: Modifier,
    onClick: () -> Unit
) {
    IconButton(
        onClick = onClick,
        modifier = modifier
    ) {
        // Width and height use sdp units from the sdp library, which scale with the screen size.
        Icon(
            modifier = modifier
                .width(25.sdp)
                .height(25.sdp),
            painter = painterResource(id = imageRes),
            contentDescription = description
        )
    }
}
