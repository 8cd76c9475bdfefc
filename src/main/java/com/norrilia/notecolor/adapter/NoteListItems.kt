/*
 * Renders one entry of a note list in Compose, and the NoteItem variant decides the layout. A
 * DateHeader becomes a grey section title. A NoteDetail becomes a rounded white card with a round
 * type icon on the left and a column on the right holding the title, a one-line description
 * preview, a formatted timestamp and an optional location. Taps and long presses on the card go
 * straight to the two callbacks from the caller, so the hosting list decides what each gesture
 * does. The header row takes no clicks.
 */
package com.norrilia.notecolor.adapter

import android.text.Html
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.ExperimentalFoundationApi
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
import com.norrilia.notecolor.model.NoteItem
import com.norrilia.notecolor.ui.theme.Color616161
import com.norrilia.notecolor.ui.theme.Color6B6B6B
import com.norrilia.notecolor.ui.theme.ColorWhite
import com.norrilia.notecolor.ui.theme.UrbanistFont
import com.norrilia.notecolor.utils.Utils
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The opt-in is needed because combinedClickable, which gives the card its tap and long-press
 * handling, is marked experimental in the foundation library. The function keeps no remembered
 * state, so each recomposition reads everything from data.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun NoteListItems(
    data: NoteItem,
    onItemClick: () -> Unit,
    onLongClick: () -> Unit
) {
    // A DateHeader draws its date as a section title; a NoteDetail draws the note's card.
    when (data) {
        is NoteItem.DateHeader -> Text(
            text = data.date,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 5.sdp, vertical = 5.sdp),
            color = Color6B6B6B,
            fontSize = 12.ssp,
            fontWeight = FontWeight.W600,
            fontFamily = UrbanistFont,
            textAlign = TextAlign.Start
        )

        is NoteItem.NoteDetail -> {
            // Modifier order matters here. The padding comes first, so the white background and
            // the click area cover only the inner box. That leaves a 5.sdp unpainted, unclickable
            // margin that separates neighbouring cards.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(horizontal = 5.sdp, vertical = 5.sdp)
                    .background(
                        color = ColorWhite,
                        shape = RoundedCornerShape(12.sdp)
                    )
                    .combinedClickable(
                        onClick = { onItemClick() },
                        onLongClick = { onLongClick() }
                    )
            ) {

                // The card's only horizontal inset is 12.sdp. There is no vertical padding at this
                // level, so the card's height comes from the text column's own 10.sdp top and
                // bottom padding.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(horizontal = 12.sdp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Centering vertically keeps the icon level with the middle of the text
                    // column, however many optional lines that column shows.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A fixed 35.sdp circle in the theme's primary colour. It centers the
                        // smaller icon image inside it on both axes.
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
                            // A type of 0 picks the notes drawable, and every other value picks
                            // the checklist drawable. The 30.sdp box minus two 4.sdp paddings on
                            // each side leaves 22.sdp for the picture. The primary-coloured
                            // background applied after those paddings fills only that inner area.
                            Image(
                                painter = painterResource(if (data.note.type == 0) R.drawable.iv_item_notes else R.drawable.iv_item_checklist),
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
                                    )
                            )
                        }

                        // weight(1f) gives this column all the row width left after the 35.sdp
                        // icon. The 20.sdp start padding keeps the text clear of the circle.
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .weight(1f)
                                .wrapContentHeight()
                                .padding(start = 20.sdp, top = 10.sdp, end = 10.sdp, bottom = 10.sdp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {

                            // When Utils.isEmptyVal reports the title empty, the title Text is
                            // left out completely, so the description moves up instead of leaving
                            // a blank line.
                            if (!Utils.isEmptyVal(data.note.title)) {
                                // The title uses no maxLines, so a long title wraps over as many
                                // lines as it needs and makes the card taller.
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
                            }

                            // Html.fromHtml turns the stored markup into plain text, and each
                            // "###" then becomes a run of spaces. Only the first entry is read;
                            // an empty description reads as "".
                            val description =
                                Html.fromHtml(data.note.description.firstOrNull().orEmpty()).toString().replace(
                                    "###",
                                    "                                                 "
                                )
                            // This test reads the raw first description entry, before HTML
                            // conversion. Whether the preview appears therefore depends on the
                            // stored markup, not on the converted text shown below.
                            if (!Utils.isEmptyVal(data.note.description.firstOrNull().orEmpty())) {
                                // maxLines = 1 cuts the preview to one line. A "###" marker's long
                                // run of spaces can push the text after it past that cut.
                                Text(
                                    text = description,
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

                            // The pattern gives a 12-hour clock with an AM/PM marker, whose
                            // wording follows the default locale. For example, 0 milliseconds
                            // formats as 01/01/1970 12:00 AM when the default time zone is UTC.
                            val sdf = SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.getDefault())
                            // The stored date is a string. toLong throws NumberFormatException
                            // unless it holds a whole number. Passing a Long to DateFormat.format
                            // treats it as milliseconds since the epoch.
                            val resultDate = data.note.date.toLong()

                            // Unlike the title, description and location, the timestamp is always
                            // shown, so every note card has at least this line.
                            Text(
                                text = sdf.format(resultDate),
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .wrapContentHeight(),
                                color = Color6B6B6B,
                                fontSize = 10.ssp,
                                fontWeight = FontWeight.W500,
                                fontFamily = UrbanistFont,
                                textAlign = TextAlign.Start
                            )

                            // A null location is turned into an empty string so that the emptiness
                            // check below always receives a String.
                            val location = data.note.location ?: ""
                            // The location row is drawn only for a non-empty location. Otherwise
                            // the column ends at the timestamp.
                            if (!Utils.isEmptyVal(location)) {
                                // The Text fills whatever width the icon leaves, so the icon and
                                // text span the whole row and start at its left edge.
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth(),
                                    horizontalArrangement = Arrangement.Center,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // A 15.sdp navigation icon, tinted grey so that it matches the
                                    // muted colour of the location text.
                                    Image(
                                        painter = painterResource(R.drawable.ic_navigate),
                                        contentDescription = "",
                                        modifier = Modifier
                                            .width(15.sdp)
                                            .height(15.sdp),
                                        colorFilter = ColorFilter.tint(Color616161)
                                    )
                                    // The location is cut to one line, and the 5.sdp start padding
                                    // keeps it off the icon.
                                    Text(
                                        text = location,
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .wrapContentHeight()
                                            .padding(start = 5.sdp),
                                        color = Color6B6B6B,
                                        fontSize = 11.ssp,
                                        fontWeight = FontWeight.Medium,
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
        }
    }
}
