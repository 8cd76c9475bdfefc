/*
 * Draws a Material 3 top app bar with a styled title, an optional back icon on the leading side
 * and an optional Done icon among the trailing actions. CommonAppBar sets the bar colour and
 * passes the two flags down to private helpers. Each helper wraps a drawable in an IconButton that
 * forwards taps to the caller's lambdas. Sizes use the sdp and ssp scaled units.
 */
package com.norrilia.notecolor.appbaraction

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.norrilia.notecolor.R
import com.norrilia.notecolor.ui.theme.ColorBlack
import com.norrilia.notecolor.ui.theme.UrbanistFont
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

/**
 * The opt-in is required because the material3 TopAppBar is marked as an experimental API.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CommonAppBar(
    strTitle: String,
    containerColor: Color,
    isShowBackIcon: Boolean = true,
    isShowDoneIcon: Boolean = false,
    onBackPressed: () -> Unit,
    onDoneClick: () -> Unit,
) {

    // Only the container colour is overridden, so every other bar colour keeps the
    // TopAppBarDefaults value.
    val topAppBarColors = TopAppBarDefaults.topAppBarColors(
        containerColor = containerColor
    )
    val modifier = Modifier.semantics { }

    TopAppBar(
        title = {
            Text(
                text = strTitle,
                modifier = Modifier.padding(start = 4.dp),
                color = ColorBlack,
                fontSize = 14.ssp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = UrbanistFont,
                textAlign = TextAlign.Center
            )
        },
        modifier = modifier,
        navigationIcon = {
            when {
                // When isShowBackIcon is false, the navigation slot emits nothing and the title
                // sits at the leading edge.
                isShowBackIcon -> {
                    TopNavBarBackIcon(
                        imageRes = R.drawable.iv_action_back,
                        description = stringResource(id = R.string.back_nav_icon),
                        modifier = Modifier.semantics { },
                        onClick = { onBackPressed() }
                    )
                }
            }
        },
        actions = {
            TrailingMenuIcons(
                isShowDoneIcon = isShowDoneIcon,
                onDoneCallback = { onDoneClick() }
            )
        },
        colors = topAppBarColors
    )
}

/**
 * Holds the trailing action icons, which today is only the optional Done button; when the flag is
 * false the actions slot is left empty.
 */
@Composable
private fun TrailingMenuIcons(
    isShowDoneIcon: Boolean,
    onDoneCallback: () -> Unit,
) {
    // Add Done Menu
    when {
        isShowDoneIcon -> {
            TopNavBarIcon(
                imageRes = R.drawable.iv_action_done,
                description = stringResource(id = R.string.done_nav_icon),
                modifier = Modifier.semantics { testTag = "done_icon_button" },
                onClick = { onDoneCallback() }
            )
        }

    }
}

/**
 * The caller's modifier goes on both the IconButton and the Icon inside it, so any semantics it
 * carries are attached to both nodes.
 */
@Composable
private fun TopNavBarBackIcon(
    @DrawableRes imageRes: Int,
    description: String,
    modifier: Modifier,
    onClick: () -> Unit
) {
    IconButton(
        onClick = { onClick() },
        modifier = modifier
    ) {
        // The icon is fixed at 25 by 25 sdp, whatever its drawable's own size.
        Icon(
            painter = painterResource(imageRes),
            contentDescription = description,
            modifier = modifier
                .width(25.sdp)
                .height(25.sdp)
        )
    }
}

/**
 * Same as TopNavBarBackIcon except for the extra end padding on the icon.
 */
@Composable
private fun TopNavBarIcon(
    @DrawableRes imageRes: Int,
    description: String,
    modifier: Modifier,
    onClick: () -> Unit
) {
    IconButton(
        onClick = { onClick() },
        modifier = modifier
    ) {
        // The padding comes after the size, so it is taken from inside the 25 sdp box. The drawn
        // image is then 20 sdp wide and 25 sdp tall.
        Icon(
            painter = painterResource(imageRes),
            contentDescription = description,
            modifier = modifier
                .width(25.sdp)
                .height(25.sdp)
                .padding(end = 5.sdp)
        )
    }
}
