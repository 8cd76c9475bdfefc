// Stand-in for the sdp/ssp Compose size helpers (not served here): scales a size given for a
// 360dp-wide screen to the current screen width.
package ir.kaaveh.sdpcompose

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

private const val BASE_WIDTH_DP = 360f

@Composable
private fun widthScale(): Float {
    val width = LocalConfiguration.current.screenWidthDp
    // An undefined width (0) leaves sizes unscaled.
    return if (width > 0) width / BASE_WIDTH_DP else 1f
}

/** This many dp on a 360dp-wide screen, in proportion on others. */
val Int.sdp: Dp
    @Composable get() = (this * widthScale()).dp

/** This many sp on a 360dp-wide screen, in proportion on others. */
val Int.ssp: TextUnit
    @Composable get() = (this * widthScale()).sp
