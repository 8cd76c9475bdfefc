/*
 * Provides ready-made composable lambdas for a maps screen: a search hint and icon, OK and Cancel
 * labels, a permission-required title and message, and a greeting. Each value is created once,
 * when the object is first used. Callers can then pass the same lambda instance into slot
 * parameters instead of building a new one inline. The five Text items share UrbanistFont and
 * start alignment. They differ only in string resource, color, weight and size (14.ssp, or 12.ssp
 * for the message). Sizes use sdp/ssp units from the sdpcompose library rather than plain dp/sp.
 */
package com.norrilia.notecolor

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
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
import com.norrilia.notecolor.ui.theme.Color969696
import com.norrilia.notecolor.ui.theme.ColorFDFDFD
import com.norrilia.notecolor.ui.theme.ColorPrimary
import com.norrilia.notecolor.ui.theme.UrbanistFont
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

object ComposableSingletonsMapsActivityKt {
    /**
     * The hint is gray, medium-weight text on a ColorFDFDFD background. wrapContentHeight lets it
     * keep its own measured height even when the slot offers a different one.
     */
    internal val searchPlaceHint: @Composable () -> Unit =
        @Composable {
            Text(
                text = stringResource(R.string.hint_search_a_place),
                modifier = Modifier.wrapContentHeight().background(ColorFDFDFD),
                color = Color.Gray,
                fontSize = 14.ssp,
                fontFamily = UrbanistFont,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Start,
            )
        }

    /**
     * A null contentDescription means accessibility services do not announce the icon. The 5.sdp
     * padding is added on every side.
     */
    internal val searchIcon: @Composable () -> Unit =
        @Composable {
            Icon(
                painter = painterResource(R.drawable.ic_search),
                contentDescription = null,
                modifier = Modifier.padding(5.sdp),
            )
        }

    /**
     * The RowScope receiver means this lambda fits only Row-scoped slots, such as button content;
     * cancelLabel has the same shape.
     */
    internal val okLabel: @Composable RowScope.() -> Unit =
        @Composable {
            Text(
                text = stringResource(R.string.action_ok),
                color = ColorPrimary,
                fontSize = 14.ssp,
                fontFamily = UrbanistFont,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Start,
            )
        }

    /**
     * It uses the same font, size and weight as okLabel. Only the string and the Color969696 tint
     * differ from it.
     */
    internal val cancelLabel: @Composable RowScope.() -> Unit =
        @Composable {
            Text(
                text = stringResource(R.string.action_cancel),
                color = Color969696,
                fontSize = 14.ssp,
                fontFamily = UrbanistFont,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Start,
            )
        }

    /**
     * The title is bold at 14.ssp. permissionRequiredText is normal weight at 12.ssp, so the two
     * differ in both weight and size.
     */
    internal val permissionRequiredTitle: @Composable () -> Unit =
        @Composable {
            Text(
                text = stringResource(R.string.title_permission_required),
                color = Color.Black,
                fontSize = 14.ssp,
                fontFamily = UrbanistFont,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Start,
            )
        }

    /**
     * The message is plain black text and has no background or modifier, so its layout is left
     * entirely to the slot it is placed in.
     */
    internal val permissionRequiredText: @Composable () -> Unit =
        @Composable {
            Text(
                text = stringResource(R.string.desc_permission_required),
                color = Color.Black,
                fontSize = 12.ssp,
                fontFamily = UrbanistFont,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Start,
            )
        }

    /**
     * Calls MapsGreeting with the fixed text "Android". It has no RowScope receiver, so it fits
     * any plain composable slot.
     */
    internal val androidGreeting: @Composable () -> Unit =
        @Composable {
            MapsGreeting("Android")
        }
}
