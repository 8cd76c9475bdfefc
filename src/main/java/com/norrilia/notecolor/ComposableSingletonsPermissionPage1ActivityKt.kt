/*
 * Holds the first permission page's button text as one composable lambda inside an object, so
 * every use shares the same instance. The text is read from string resources at composition, so it
 * follows the current locale. It fills the row's width, centred and white, in 600-weight Urbanist.
 */
package com.norrilia.notecolor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.norrilia.notecolor.ui.theme.UrbanistFont
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

/**
 * The RowScope receiver means this fits only a slot whose content runs in a Row. The Page2, Page3
 * and Privacy label objects repeat the same styling, so a style change must be made in each.
 */
internal object ComposableSingletonsPermissionPage1ActivityKt {
  /**
   * Label of the Continue button on PermissionPage1Activity.
   */
  internal val continueButtonLabel: @Composable RowScope.() -> Unit = {
      Text(
          text = stringResource(R.string.action_permission_continue),
          modifier = Modifier.fillMaxWidth().wrapContentHeight().padding(5.sdp),
          color = Color.White,
          fontSize = 14.ssp,
          fontWeight = FontWeight.W600,
          fontFamily = UrbanistFont,
          textAlign = TextAlign.Center
      )
  }
}
