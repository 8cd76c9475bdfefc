/*
 * Holds four text composables as lambda fields, so one instance of each is reused wherever it is
 * passed. Each renders a single Text from a string resource in UrbanistFont with ssp sizing. The
 * two labels have a RowScope receiver and the two descriptions have none, which decides the slots
 * they fit.
 */
package com.norrilia.notecolor.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.norrilia.notecolor.R
import com.norrilia.notecolor.ui.theme.ColorB2B2B2
import com.norrilia.notecolor.ui.theme.UrbanistFont
import ir.kaaveh.sdpcompose.ssp

// Composable lambdas shared by the permission-required dialog.
object ComposableSingletonsPermissionRequiredDialogKt {

    /**
     * The RowScope receiver means this can only be invoked inside a row scope, such as a Button's
     * content slot. Its color is a fixed literal rather than a theme value.
     */
    internal val allowLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.allow_permission_btn), color = Color(0xFF00C508),
            fontSize = 14.ssp,
            fontWeight = FontWeight.Medium,
            fontFamily = UrbanistFont,
        )
    }

    /**
     * This uses the same 14.ssp size, Medium weight and font as allowLabel, so the two labels
     * match apart from their color and text.
     */
    internal val cancelLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.action_cancel), color = ColorB2B2B2,
            fontSize = 14.ssp,
            fontWeight = FontWeight.Medium,
            fontFamily = UrbanistFont,
        )
    }

    /**
     * No textAlign is set, so Text uses its default alignment.
     */
    internal val permissionDescription: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.desc_notification_permission_required), color = Color.Black,
            fontSize = 14.ssp,
            fontWeight = FontWeight.Medium,
            fontFamily = UrbanistFont,
        )
    }

    /**
     * Same description text as permissionDescription, but at 12.ssp, normal weight and start-aligned. Changing
     * one leaves the other as it was.
     */
    internal val permissionDescriptionSmall: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.desc_notification_permission_required),
            color = Color.Black,
            fontSize = 12.ssp,
            fontWeight = FontWeight.Normal,
            fontFamily = UrbanistFont,
            textAlign = TextAlign.Start,
        )
    }
}
