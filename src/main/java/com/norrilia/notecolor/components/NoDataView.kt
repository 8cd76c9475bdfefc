/*
 * Draws a centered empty-list placeholder only when isListEmpty is true, and otherwise emits no
 * UI. The placeholder stacks a looping Lottie animation, a bold title and a smaller gray subtitle,
 * with both texts chosen by AppPageType. The main page also gets an add button wired to
 * onCreateNotesClick.
 */
package com.norrilia.notecolor.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.draw.scale

import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.norrilia.notecolor.R
import com.norrilia.notecolor.ui.theme.Color70Black
import com.norrilia.notecolor.ui.theme.ColorBlack
import com.norrilia.notecolor.ui.theme.UrbanistFont
import com.norrilia.notecolor.utils.AppEnum.AppPageType

import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

@Composable
fun NoDataView(
    isListEmpty: Boolean,
    appPageType: AppPageType,
    onCreateNotesClick: () -> Unit
) {


    // With isListEmpty false the whole body is skipped, so nothing is laid out and no animation is
    // loaded.
    if (isListEmpty) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(all = 20.sdp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {


            // The composition loads from the raw resource and is null until loading finishes, so
            // LottieAnimation draws nothing on the first frames.
            val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.no_notes))
            // IterateForever keeps cycling progress from 0 to 1 for as long as this view stays in
            // composition.
            val progress by animateLottieCompositionAsState(composition, iterations = LottieConstants.IterateForever)

            // The box takes 120.sdp in layout, and padding after scale leaves 100.sdp of content.
            // Scale is a draw-time transform, so 1.7f makes that content draw at about 170.sdp
            // without pushing the texts down, and it can overlap them.
            LottieAnimation(
                composition = composition,
                progress = progress,
                modifier = Modifier
                    .width(120.sdp)
                    .height(120.sdp)
                    .scale(1.7f)
                    .padding(10.sdp)
            )

            Text(
                modifier = Modifier.padding(top = 5.sdp),
                text = when (appPageType) {
                    AppPageType.MAIN_PAGE -> stringResource(R.string.msg_no_notes)
                    AppPageType.SEARCH_PAGE -> stringResource(R.string.msg_no_notes)
                    AppPageType.DELETE_PAGE -> stringResource(R.string.msg_no_notes)
                    AppPageType.LOCATION_PAGE -> stringResource(R.string.msg_enter_location)
                },
                color = ColorBlack,
                fontSize = 16.ssp,
                fontWeight = FontWeight.Bold,
                fontFamily = UrbanistFont,
                textAlign = TextAlign.Center
            )

            // Unlike the title, each page type gets its own subtitle, set smaller at 10.ssp in the
            // 70% black tone.
            Text(
                text = when (appPageType) {
                    AppPageType.MAIN_PAGE -> stringResource(R.string.msg_no_note_created)
                    AppPageType.SEARCH_PAGE -> stringResource(R.string.msg_no_note_search)
                    AppPageType.DELETE_PAGE -> stringResource(R.string.msg_no_note_deleted)
                    AppPageType.LOCATION_PAGE -> stringResource(R.string.msg_no_note_location_search)
                },
                color = Color70Black,
                fontSize = 10.ssp,
                fontWeight = FontWeight.Bold,
                fontFamily = UrbanistFont,
                textAlign = TextAlign.Center
            )

            // Only the main page offers the add action, so on other pages onCreateNotesClick is
            // accepted but never called.
            if (appPageType == AppPageType.MAIN_PAGE) {
                Spacer(modifier = Modifier.height(24.sdp))

                Button(
                    modifier = Modifier
                        .wrapContentWidth()
                        .shadow(0.sdp),
                    onClick = onCreateNotesClick,
                    shape = (RoundedCornerShape(30.sdp)),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.primary,
                    ),
                    border = BorderStroke(1.dp, MaterialTheme.colorScheme.primary),

                    ) {
                    Text(text = stringResource(R.string.lbl_add), fontFamily = UrbanistFont, color = Color.White)
                }
            }
        }


    }
}
