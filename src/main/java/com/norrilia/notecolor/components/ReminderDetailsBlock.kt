/*
 * Renders a one-line reminder summary for a note: a small tinted icon followed by the reminder
 * title, both read from NoteViewModel. The isReminderCustomSet flag picks which of two drawables
 * is shown. The text comes unchanged from reminderTitle. Icon and text share the ColorA9ACB9 tint,
 * so the two cases look alike apart from the drawable.
 */
package com.norrilia.notecolor.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.norrilia.notecolor.R
import com.norrilia.notecolor.db.NoteViewModel
import com.norrilia.notecolor.ui.theme.ColorA9ACB9
import com.norrilia.notecolor.ui.theme.UrbanistFont
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

@Composable
fun ReminderDetailsBlock(
    noteViewModel: NoteViewModel,
) {
    // Both children wrap their content inside a full-width row, so Arrangement.Center centres the
    // icon and text together as one group; the zero padding adds no space.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(0.sdp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
    ) {
        // True shows the notification drawable and false shows the calendar drawable; nothing else
        // in the row depends on this flag.
        if (noteViewModel.isReminderCustomSet.value) {
            // Both icon branches use the same 15.sdp square and tint, and an empty
            // contentDescription.
            Image(
                painter = painterResource(id = R.drawable.iv_reminder_notification),
                contentDescription = "",
                modifier = Modifier
                    .width(15.sdp)
                    .height(15.sdp),
                colorFilter = ColorFilter.tint(ColorA9ACB9)
            )
        } else {
            Image(
                painter = painterResource(id = R.drawable.iv_reminder_calendar),
                contentDescription = "",
                modifier = Modifier
                    .width(15.sdp)
                    .height(15.sdp),
                colorFilter = ColorFilter.tint(ColorA9ACB9)
            )
        }

        // The 5.sdp start padding is the only gap between icon and title, and the title is set in
        // bold Urbanist at 10.ssp.
        Text(
            text = noteViewModel.reminderTitle.value,
            modifier = Modifier
                .wrapContentWidth()
                .wrapContentHeight()
                .padding(start = 5.sdp),
            color = ColorA9ACB9,
            fontSize = 10.ssp,
            fontWeight = FontWeight.Bold,
            fontFamily = UrbanistFont,
            textAlign = TextAlign.Center,
        )
    }
}
