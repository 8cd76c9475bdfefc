/*
 * Renders one tappable card for a single city search result. The caller passes a Geoname and
 * receives a tap through onItemClick, which takes no arguments, so the caller must remember which
 * result the card was built for. Inside the card, a location icon in a primary-coloured circle
 * sits to the left of a text column. That column shows the place name and, beneath it, a single
 * line joining region and country. Each text line appears only when Utils.isEmptyVal reports its
 * value as not empty, so a result with none of these fields still shows as a card holding just the
 * icon.
 */
package com.norrilia.notecolor.adapter

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.norrilia.notecolor.R
import com.norrilia.notecolor.ui.theme.Color6B6B6B
import com.norrilia.notecolor.ui.theme.ColorWhite
import com.norrilia.notecolor.ui.theme.UrbanistFont
import com.norrilia.notecolor.utils.Utils
import com.norrilia.notecolor.webservices.ResponseModel
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

/**
 * The opt-in is needed because combinedClickable is marked experimental in Compose foundation;
 * only onClick is given, so long and double presses add no behaviour.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun LocationSearchItems(
    data: ResponseModel.CityResponseData.Geoname,
    onItemClick: () -> Unit
) {
    // Padding comes before background and the click modifier, so the 5.sdp margin stays outside
    // the white rounded shape and does not respond to taps.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 5.sdp, vertical = 5.sdp)
            .background(ColorWhite, RoundedCornerShape(12.sdp))
            .combinedClickable(onClick = { onItemClick() })
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 12.sdp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Fixed 35.sdp circle with centred content, so the icon inside sits in the middle
                // of the primary-coloured disc whatever the icon's own size.
                Row(
                    modifier = Modifier
                        .width(35.sdp)
                        .height(35.sdp)
                        .background(
                            color = MaterialTheme.colorScheme.primary,
                            shape = CircleShape
                        ),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Each padding(4.sdp) trims 4.sdp from every side, so inside the 30.sdp box
                    // the second background and the drawn image get 30 - 8 - 8 = 14.sdp square;
                    // the empty padding() call adds nothing.
                    Image(
                        painter = painterResource(id = R.drawable.iv_location_details),
                        contentDescription = "",
                        modifier = Modifier
                            .padding()
                            .width(30.sdp)
                            .height(30.sdp)
                            .padding(4.sdp)
                            .padding(4.sdp)
                            .background(
                                color = MaterialTheme.colorScheme.primary,
                                shape = CircleShape
                            ),
                        colorFilter = ColorFilter.tint(ColorWhite)
                    )
                }
                // weight(1f) gives this column all width left in the row after the 35.sdp circle,
                // so long names wrap here instead of pushing the icon out.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .weight(1f)
                        .wrapContentHeight()
                        .padding(start = 20.sdp, top = 10.sdp, end = 10.sdp, bottom = 10.sdp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    if (!Utils.isEmptyVal(data.name)) {
                        // The elvis fallback only turns the nullable name into the non-null String
                        // that Text requires; display is already gated by the check above.
                        Text(
                            text = data.name ?: "",
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight(),
                            color = Color.Black,
                            fontSize = 14.ssp,
                            fontWeight = FontWeight.W600,
                            fontFamily = UrbanistFont,
                            textAlign = TextAlign.Start
                        )
                    }

                    // Missing or blank parts are left out; with both missing the line is not shown.
                    val location = listOf(data.adminName1, data.countryName).filter { !Utils.isEmptyVal(it) }.joinToString(", ")
                    // With adminName1 "Ontario" and countryName "Canada" the line reads "Ontario,
                    // Canada"; with only the country it reads "Canada" with no stray comma.
                    if (!Utils.isEmptyVal(location)) {
                        // maxLines = 1 keeps the card height steady when a region name is long,
                        // cutting the text rather than wrapping it.
                        Text(
                            text = location,
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight(),
                            color = Color6B6B6B,
                            fontSize = 12.ssp,
                            fontWeight = FontWeight.W500,
                            fontFamily = UrbanistFont,
                            textAlign = TextAlign.Start,
                            maxLines = 1
                        )
                    }

                }
            }
        }

    }
}
