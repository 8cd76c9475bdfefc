/*
 * Provides the third permission page's button text as one composable lambda held in an object and
 * reused by every caller. It looks up action_permission_accept at composition and lays it out
 * white and centred across the row, in 600-weight Urbanist.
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
 * It needs a RowScope receiver, so it can go only into a Row-scoped content slot. The 14.ssp size,
 * 5.sdp padding and other styling are duplicated in the sibling label objects, and any change must
 * be copied to each of them.
 */
internal object ComposableSingletonsPermissionPage3ActivityKt {
  /**
   * Label of the Accept button on PermissionPage3Activity.
   */
  internal val acceptButtonLabel: @Composable RowScope.() -> Unit = {
      Text(
          text = stringResource(R.string.action_permission_accept),
          modifier = Modifier.fillMaxWidth().wrapContentHeight().padding(5.sdp),
          color = Color.White,
          fontSize = 14.ssp,
          fontWeight = FontWeight.W600,
          fontFamily = UrbanistFont,
          textAlign = TextAlign.Center
      )
  }
}
