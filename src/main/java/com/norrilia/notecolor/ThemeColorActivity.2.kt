package com.norrilia.notecolor

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.norrilia.notecolor.ui.theme.NoteToDoListNoteTheme
import com.norrilia.notecolor.ui.theme.ColorWhite
import com.norrilia.notecolor.ui.theme.UrbanistFont
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

/**
 * With the default onClick the card is still clickable and shows a ripple that does nothing.
 */
@Composable
fun ThemeItemView(
    themeItemModel: ThemeItemModel, isSelected: Boolean,
    onClick: () -> Unit = {}
) {
    // Padding comes before background and clickable, so the 10/5 sdp margin stays outside both the
    // rounded card and its touch area. Swapping the order would paint the gaps between items and
    // make them clickable.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 10.sdp, vertical = 5.sdp)

            .background(themeItemModel.bgColor, shape = RoundedCornerShape(12.sdp))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = 10.sdp, vertical = 10.sdp
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .size(35.sdp)
                    .background(themeItemModel.circleColor, shape = CircleShape),
                contentAlignment = Alignment.Center
            ) {
                // The tint replaces both drawables' own colours with white, so circleColor must
                // contrast with white for the icon to show.
                Image(
                    painter = painterResource(
                        id = if (isSelected) {
                            // A selected row shows a check mark in place of the theme icon.
                            R.drawable.ic_done_24
                        } else {
                            R.drawable.ic_theme
                        }
                    ),
                    contentDescription = "",
                    modifier = Modifier
                        .padding()
                        .width(28.sdp)
                        .height(28.sdp),
                    colorFilter = ColorFilter.tint(ColorWhite)
                )
            }
            Spacer(modifier = Modifier.width(10.sdp))
            // weight(1f) gives the name only the width left after the 35 sdp circle and 10 sdp
            // spacer. Long names then wrap instead of pushing the circle out of the row.
            Text(
                text = themeItemModel.themeName,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .wrapContentHeight(),
                color = Color.Black,
                fontSize = 14.ssp,
                fontWeight = FontWeight.Bold,
                fontFamily = UrbanistFont,
                textAlign = TextAlign.Start
            )
        }

    }
}

@Composable
fun Greeting9(name: String, modifier: Modifier = Modifier) {
    Text(
        text = "Hello $name!",
        modifier = modifier
    )
}

@Preview(showBackground = true)
@Composable
fun GreetingPreview3() {
    NoteToDoListNoteTheme {
        Greeting9("Android")
    }
}
