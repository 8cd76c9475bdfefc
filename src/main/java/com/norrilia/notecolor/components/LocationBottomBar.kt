/*
 * Shows a bar for a note's chosen location, but only when Utils.isEmptyVal reports the view
 * model's selected location as not empty. The bar has two parts: a wide card with the location
 * text and a remove icon, and a small pill that shows and toggles the location reminder. All
 * displayed state is read from noteViewModel. Taps go to the caller's lambdas. The one exception
 * is switching the reminder off, which writes to the view model directly.
 */
package com.norrilia.notecolor.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight

import com.norrilia.notecolor.R
import com.norrilia.notecolor.db.NoteViewModel
import com.norrilia.notecolor.ui.theme.ColorBlack
import com.norrilia.notecolor.ui.theme.ColorWhite
import com.norrilia.notecolor.ui.theme.UrbanistFont
import com.norrilia.notecolor.utils.Utils

import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

@Composable
fun LocationBottomBar(
    modifier: Modifier, noteViewModel: NoteViewModel,
    onItemClick: () -> Unit,
    onRemoveClick: () -> Unit,
    onReminderToggleClick: () -> Unit,
) {
    // When the location is empty, nothing is emitted at all, so the caller's modifier and
    // callbacks go unused.
    if (!Utils.isEmptyVal(noteViewModel.selectedLocation.value)) {
        Row(
            modifier = modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives this card all the row width left after the fixed spacer and the
            // wrap-content reminder pill, so the pill always keeps its natural size.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .weight(1f)
                    .clickable(onClick = { onItemClick() }),
                contentAlignment = Alignment.TopStart
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(ColorWhite, RoundedCornerShape(10.sdp))
                        .padding(10.sdp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(R.drawable.iv_location_details),
                        contentDescription = "Location Icon",
                        modifier = Modifier.size(24.sdp),
                    )
                    Spacer(Modifier.width(5.sdp))
                    // The ?: "" is still needed because the value is nullable in type, even though
                    // the check above has already screened it.
                    Text(
                        text = noteViewModel.selectedLocation.value ?: "",
                        modifier = Modifier.weight(1f),
                        color = ColorBlack,
                        fontSize = 12.ssp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = UrbanistFont,
                        maxLines = 3
                    )
                    Spacer(Modifier.width(8.sdp))
                    // This icon has its own clickable inside the card's clickable. The innermost
                    // handler takes the tap, so a tap here reaches onRemoveClick rather than
                    // onItemClick.
                    Icon(
                        painter = painterResource(R.drawable.iv_location_close),
                        contentDescription = "Remove Icon",
                        modifier = Modifier
                            .size(24.sdp)
                            .clickable(
                                onClick = onRemoveClick
                            ),
                    )
                }
            }
            Spacer(
                Modifier.width(8.sdp)
            )
            // clickable comes after padding in this chain, so only the area inside the padding
            // reacts to taps, while the white background covers the padding too.
            Row(
                modifier = Modifier
                    .wrapContentWidth()
                    .background(ColorWhite, RoundedCornerShape(10.sdp))
                    .padding(start = 8.sdp, top = 10.sdp, end = 10.sdp, bottom = 10.sdp)
                    .clickable(
                        onClick = {
                            if (noteViewModel.isLocationReminderOn.value) {
                                // Turning the reminder off is applied here directly.
                                noteViewModel.isLocationReminderOn.value = false
                            } else {
                                // Turning it on is left to the caller, so this bar never sets the
                                // flag to true itself.
                                onReminderToggleClick()
                            }
                        }
                    ),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon follows the same flag as the label below: a notification icon when on,
                // the "off" variant otherwise.
                Icon(
                    painter = painterResource(
                        if (noteViewModel.isLocationReminderOn.value)
                            R.drawable.iv_reminder_notification
                        else R.drawable.iv_reminder_notification_off
                    ),
                    contentDescription = "Location Icon",
                    modifier = Modifier
                        .size(24.sdp)
                        .padding(2.sdp),
                )
                Spacer(
                    Modifier.width(3.sdp)
                )
                // "On " is padded to three characters like "Off", so the pill's width shifts less
                // between states.
                Text(
                    text = if (noteViewModel.isLocationReminderOn.value) "On " else "Off",
                    color = ColorBlack,
                    fontSize = 12.ssp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = UrbanistFont,
                    maxLines = 1,
                )
                Spacer(
                    Modifier.width(3.sdp)
                )
            }
        }
    }
}
