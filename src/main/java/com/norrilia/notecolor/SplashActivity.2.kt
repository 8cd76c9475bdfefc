package com.norrilia.notecolor

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.norrilia.notecolor.ui.theme.NoteToDoListNoteTheme
import com.norrilia.notecolor.ui.theme.UrbanistFont

import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

@Composable
fun Greeting2(modifier: Modifier = Modifier, isPolicyAccepted: Boolean = false) {
    Column(
        modifier = modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (isPolicyAccepted) {
            val anim2 by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.animation_hii))
            // Int.MAX_VALUE iterations makes the animation loop for as long as this screen is
            // shown.
            val progress by animateLottieCompositionAsState(anim2, isPlaying = true, iterations = Int.MAX_VALUE)
            // scale() only enlarges the drawing, not the layout, so the animation is drawn at
            // about 272.sdp (160 × 1.7) while still taking up a 160.sdp slot.
            LottieAnimation(anim2, progress, modifier = Modifier.width(160.sdp).height(160.sdp).scale(1.7f))
        } else {
            // The 10.sdp padding is applied inside the 125.sdp box, so the icon is drawn at 105 ×
            // 105. FillBounds stretches it to that square, so a non-square icon would be
            // distorted.
            Image(painter = painterResource(id = R.drawable.app_icon), contentDescription = "My content description",
                modifier = Modifier
                    .width(125.sdp)
                    .height(125.sdp)
                    .padding(10.sdp),
                contentScale = ContentScale.FillBounds
            )
        }

        Text(
            stringResource(id = R.string.in_app_name),
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(3.sdp),
            color = Color.Black,
            fontSize = 16.ssp,
            fontWeight = FontWeight.Bold,
            fontFamily = UrbanistFont,
            textAlign = TextAlign.Center
        )
    }
}

@Preview(name = "Splash", showBackground = false)
@Composable
fun GreetingPreviewSplash() {
    NoteToDoListNoteTheme {
        // The default isPolicyAccepted = false means this preview shows the static icon, not the
        // animation.
        Greeting2()
    }
}
