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
 * Holds two slots. continueButtonLabel repeats Page1's label with the same action_permission_continue text,
 * so editing that string changes both screens. emptyContent is an empty composable for a slot that
 * must be filled but should show nothing.
 */
internal object ComposableSingletonsPrivacyActivityKt {
  /**
   * Label of the Continue button on PrivacyActivity.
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

  /**
   * Content that draws nothing.
   */
  internal val emptyContent: @Composable () -> Unit = {
  }
}
