/*
 * Shows a dark guide overlay with the app's icon and name in a black bar above a looping Lottie
 * animation, and closes on any tap. PermissionGuideActivity hosts it inside a Scaffold and passes
 * finish as onLayoutClick. Every clickable area in the overlay calls that callback, so wherever
 * the user taps on it, the activity ends.
 */
package com.norrilia.notecolor

import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.ui.Modifier

import com.norrilia.notecolor.ui.theme.NotesToDoListComposeTheme
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.norrilia.notecolor.ui.theme.Color90000000
import com.norrilia.notecolor.ui.theme.ColorBlack
import com.norrilia.notecolor.ui.theme.ColorWhite
import com.norrilia.notecolor.ui.theme.UrbanistFont
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

/**
 * Holds no state of its own; it only shows the overlay and finishes on the first tap.
 */
class PermissionGuideActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content is drawn behind the system bars. The Scaffold's innerPadding must reach
        // PermissionGuideOverlay to keep it clear of them.
        enableEdgeToEdge()
        setContent {
            NotesToDoListComposeTheme {
                Scaffold(modifier = Modifier.fillMaxSize()) { innerPadding ->
                    PermissionGuideOverlay(
                        name = "Android",
                        modifier = Modifier.padding(innerPadding),
                        onLayoutClick = { finish() }
                    )
                }
            }
        }
    }
}

@Composable
fun PermissionGuideOverlay(name: String, modifier: Modifier = Modifier, onLayoutClick: () -> Unit) {
    // clickable comes before background and padding in the chain, so the tap area covers the whole
    // column, including the 10.sdp sides and top and the 80.sdp bottom padding.
    Column(
        modifier = Modifier
            .wrapContentHeight()
            .clickable {
                onLayoutClick()
            }
            .background(Color90000000)
            .padding(
                start = 10.sdp,
                end = 10.sdp,
                top = 10.sdp,
                bottom = 80.sdp
            ),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // The bar and the row inside it each have their own clickable calling the same callback;
        // the innermost one under the finger takes the tap, and each leads to finish.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onLayoutClick() }
                .background(ColorBlack)
                .padding(
                    horizontal = 20.sdp,
                    vertical = 10.sdp
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives this row all of the bar's width left after the bar's 20.sdp
            // horizontal padding.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .clickable { onLayoutClick() },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A 30.sdp square icon, then a 16.sdp gap before the name.
                Image(
                    painter = painterResource(id = R.drawable.app_icon),
                    contentDescription = "App Icon",
                    modifier = Modifier.size(30.sdp)
                )
                Spacer(modifier = Modifier.width(16.sdp))
                // The app name is white on the black bar, left-aligned, and fills the rest of the
                // row.
                Text(
                    text = stringResource(id = R.string.app_name),
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    color = ColorWhite,
                    fontSize = 14.ssp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = UrbanistFont,
                    textAlign = TextAlign.Start,
                )
            }
        }

        // Load Lottie Animation
        val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.animation_overlay))
        // The composition loads asynchronously and is null at first, so nothing is drawn until it
        // arrives; the progress then loops forever while the overlay is shown.
        val progress by animateLottieCompositionAsState(
            composition,
            iterations = LottieConstants.IterateForever
        )

        // Display Lottie Animation
        LottieAnimation(
            composition = composition,
            progress = progress,
            modifier = Modifier
                .width(130.sdp)  // Set the desired width
                .height(45.sdp)
        )

    }
}




/**
 * Wraps the theme around no content, so the preview renders only the background.
 */
@Preview(showBackground = true)
@Composable
fun PermissionGuidePreview() {
    NotesToDoListComposeTheme {
    }
}
