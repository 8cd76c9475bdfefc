/*
 * Draws one row of a list of deleted notes with Jetpack Compose, but only for the NoteDetail
 * variant of NoteItem; any other variant draws nothing. The row is a white rounded card holding
 * three parts from left to right: a round icon chosen by the note's type, the title with a
 * one-line preview of the description, and a column with the days remaining and a Restore button.
 * The composable keeps no state of its own. It only reads the note, and it passes a restore tap to
 * the caller through onRestoreClick, so the caller owns what restoring does.
 */
package com.norrilia.notecolor.adapter

import android.text.Html
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.norrilia.notecolor.R
import com.norrilia.notecolor.model.NoteItem
import com.norrilia.notecolor.ui.theme.Color6B6B6B
import com.norrilia.notecolor.ui.theme.Color808080
import com.norrilia.notecolor.ui.theme.ColorBlack
import com.norrilia.notecolor.ui.theme.ColorF4F4F4
import com.norrilia.notecolor.ui.theme.ColorWhite
import com.norrilia.notecolor.ui.theme.UrbanistFont
import com.norrilia.notecolor.utils.Utils
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

/**
 * Stateless row composable: everything shown is derived from data on each recomposition, and a
 * Restore tap only invokes onRestoreClick without changing anything here.
 */
@Composable
fun DeletedListItems(
    data: NoteItem,
    onRestoreClick: () -> Unit
) {
    // Only NoteDetail produces UI; for any other NoteItem subtype the empty else branch emits no
    // layout, so that item takes up no space in the list.
    when (data) {
        is NoteItem.NoteDetail -> {
            // Padding comes before background in the modifier chain, so the white rounded shape is
            // inset 5.sdp on every side, which leaves a visible gap between neighbouring cards.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(horizontal = 5.sdp, vertical = 5.sdp)
                    .background(
                        color = ColorWhite,
                        shape = RoundedCornerShape(12.sdp)
                    )
            )
            {

                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(horizontal = 12.sdp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // This row places the icon, the text column and the date column side by side,
                    // each centred vertically against the tallest of them.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {

                        // A fixed 35.sdp by 35.sdp circle filled with the theme's primary colour
                        // serves as the icon badge.
                        Row(
                            modifier = Modifier
                                .width(35.sdp)
                                .height(35.sdp)
                                .background(
                                    MaterialTheme.colorScheme.primary,
                                    CircleShape
                                ),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Only a type of 0 picks the notes icon; every other value, including
                            // ones outside the expected range, falls through to the checklist
                            // icon.
                            val imageId = when (data.note.type) {
                                0 -> R.drawable.iv_item_notes
                                else -> R.drawable.iv_item_checklist
                            }
                            // Width and height fix the image at 30.sdp. The two 4.sdp paddings
                            // then shrink the area used by the background and the painter to 30 −
                            // 2×4 − 2×4 = 14.sdp, centred inside the 35.sdp badge. The first zero
                            // padding has no effect on the size.
                            Image(
                                painter = painterResource(id = imageId),
                                contentDescription = "",
                                modifier = Modifier
                                    .padding(vertical = 0.dp, horizontal = 0.dp)
                                    .width(30.sdp)
                                    .height(30.sdp)
                                    .padding(4.sdp)
                                    .padding(4.sdp)
                                    .background(
                                        MaterialTheme.colorScheme.primary,
                                        CircleShape
                                    ),
                            )
                        }

                        // weight(1f) gives this column all the width left after the icon badge and
                        // the wrap-content date column, so a long title or preview squeezes itself
                        // rather than pushing the Restore button off the row.
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f)
                                .wrapContentHeight()
                                .padding(start = 20.sdp, end = 10.sdp,top = 10.sdp,
                                    bottom = 10.sdp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally
                        )
                        {
                            // The title has no maxLines, so a long title wraps onto several lines
                            // and makes the card taller.
                            Text(
                                text = data.note.title,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .wrapContentHeight(),
                                color = Color.Black,
                                fontSize = 14.ssp,
                                fontWeight = FontWeight.W600,
                                fontFamily = UrbanistFont,
                                textAlign = TextAlign.Start
                            )
                            // Only the first description entry is shown; an empty description
                            // shows an empty line. Its HTML markup is stripped to plain text, a
                            // checklist item's "###true"/"###false" marker dropped, then it is
                            // trimmed and cut to one line.
                            Text(

                                text = Html.fromHtml(
                                    data.note.description.firstOrNull().orEmpty()
                                ).toString().replace("###false", "").replace("###true", "").trim(),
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

                        // This column wraps its content width, so its width is set by the wider of
                        // the days-remaining label and the Restore button, and both are
                        // right-aligned.
                        Column(
                            modifier = Modifier
                                .wrapContentWidth()
                                .wrapContentHeight()
                                .padding(vertical = 15.sdp),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.End
                        )
                        {

                            // A note without a deletionTimestamp shows 0 days. Otherwise the count
                            // comes from Utils.calculateDaysLeft, and the label uses whatever
                            // value it returns.
                            val daysLeft = data.note.deletionTimestamp?.let {
                                Utils.calculateDaysLeft(it)
                            } ?: 0

                            // The count is passed as the format argument of the days_remaining
                            // string resource, so the wording and plural form come from resources.
                            Text(
                                text = stringResource(R.string.days_remaining, daysLeft),
                                modifier = Modifier
                                    .wrapContentWidth()
                                    .wrapContentHeight(),
                                color = Color808080,
                                fontSize = 10.ssp,
                                fontWeight = FontWeight.W600,
                                fontFamily = UrbanistFont,
                                textAlign = TextAlign.Start
                            )

                            // clickable is placed after background, so the tap target is exactly
                            // the grey rounded box, whose size is set by the padded text inside
                            // it.
                            Box(
                                modifier = Modifier
                                    .background(
                                        color = ColorF4F4F4,
                                        shape = RoundedCornerShape(5.sdp)
                                    )
                                    .clickable { onRestoreClick() }
                            ) {
                                // The 10.sdp by 5.sdp padding on the label, rather than any size
                                // on the Box, gives the button its dimensions, and maxLines = 1
                                // keeps it one line high.
                                Text(
                                    text = stringResource(R.string.action_restore),
                                    modifier = Modifier
                                        .wrapContentWidth()
                                        .wrapContentHeight()
                                        .padding(horizontal = 10.sdp, vertical = 5.sdp),
                                    color = ColorBlack,
                                    fontSize = 12.ssp,
                                    fontWeight = FontWeight.Bold,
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
        else -> {
        }
    }
}
