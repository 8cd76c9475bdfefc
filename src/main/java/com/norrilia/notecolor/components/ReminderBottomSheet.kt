/*
 * Shows a modal bottom sheet where the user picks a reminder date and time, then cancels or saves.
 * The sheet keeps no state of its own. The caller passes the visibility flag, the sheet state and
 * the already formatted date and time strings, and it receives every tap through the callbacks. So
 * picking a date or time means the caller runs its own picker and recomposes this sheet with new
 * strings. On Save, the two strings are joined, parsed into epoch milliseconds and compared with
 * the current clock. Only a moment strictly in the future reaches onSaveClick; an empty,
 * unparsable or past choice shows a short toast instead.
 */
package com.norrilia.notecolor.components

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.norrilia.notecolor.R
import com.norrilia.notecolor.ui.theme.ColorBlack
import com.norrilia.notecolor.ui.theme.ColorF4F4F4
import com.norrilia.notecolor.ui.theme.UrbanistFont
import com.norrilia.notecolor.utils.Utils
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The opt-in is required because ModalBottomSheet and SheetState are experimental Material3 APIs.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReminderBottomSheet(
    context: Context,
    modifier: Modifier,
    isBottomSheetVisible: Boolean,
    sheetState: SheetState,
    selectedDate: String,
    selectedTime: String,
    onDateClick: () -> Unit,
    onTimeClick: () -> Unit,
    onCancelClick: () -> Unit,
    onSaveClick: (Long, String) -> Unit,
) {
    // When the flag is false nothing is composed at all. The sheet never clears the flag itself,
    // so the caller has to turn it off in response to the callbacks.
    if (isBottomSheetVisible) {
        // Dismissing by a scrim tap or the back gesture goes through onDismissRequest, which is
        // the same callback as the Cancel button. The container is transparent and rectangular,
        // with no drag handle and zero insets, so the Column below draws the visible rounded card
        // on its own.
        ModalBottomSheet(
            onDismissRequest = onCancelClick,
            modifier = modifier,
            sheetState = sheetState,
            shape = RectangleShape,
            containerColor = Color.Transparent,
            contentColor = MaterialTheme.colorScheme.onSurface,
            scrimColor = Color.Black.copy(alpha = 0.5f),
            dragHandle = null,
            contentWindowInsets = { WindowInsets(0, 0, 0, 0) },
        ) {
            // Modifier order matters here. navigationBarsPadding comes first so the card stays
            // above the navigation bar, since the sheet's insets are zeroed. clip then background
            // paints the rounded top corners, and the last padding insets the content inside the
            // painted area; moving that padding before background would put the margin outside the
            // card. padding(0.sdp) has no effect.
            Column(
                modifier = Modifier
                    .navigationBarsPadding()
                    .padding(0.sdp)
                    .clip(
                        RoundedCornerShape(
                            topStart = 24.sdp,
                            topEnd = 24.sdp
                        )
                    )
                    .background(MaterialTheme.colorScheme.background)
                    .fillMaxWidth()
                    .padding(20.sdp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                Text(
                    text = stringResource(id = R.string.title_set_reminder),
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(7.sdp),
                    color = Color.Black,
                    fontSize = 16.ssp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = UrbanistFont,
                    textAlign = TextAlign.Start,
                )

                Spacer(modifier = Modifier.height(15.sdp))

                // The clipped Box with ColorF4F4F4 draws the rounded field behind the row.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(10.sdp))
                        .background(color = ColorF4F4F4)
                ) {
                    // clickable is applied after padding(10.sdp), so only the row's inner area
                    // reacts. Taps on the 10.sdp border of the field do nothing.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(10.sdp)
                            .clickable {
                                // This only forwards the tap. Showing a picker and writing back
                                // selectedDate are up to the caller.
                                onDateClick.invoke()
                            },

                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.iv_reminder_calendar),
                            contentDescription = "",
                            modifier = Modifier
                                .width(20.sdp)
                                .height(20.sdp)
                        )

                        // Whenever Utils.isEmptyVal reports the date as empty, the string resource
                        // hint_date is shown in its place.
                        Text(
                            text = if (!Utils.isEmptyVal(selectedDate)) selectedDate else stringResource(
                                id = R.string.hint_date
                            ),
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight()
                                .padding(start = 10.sdp),
                            color = Color.Black,
                            fontSize = 12.ssp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = UrbanistFont,
                            textAlign = TextAlign.Start,
                        )
                    }
                }

                Spacer(modifier = Modifier.height(20.sdp))

                // This is the time field, built the same way as the date field above, including
                // the padding-then-clickable tap area.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(10.sdp))
                        .background(color = ColorF4F4F4)
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(10.sdp)
                            .clickable {
                                // This only forwards the tap; the caller supplies the new
                                // selectedTime through recomposition.
                                onTimeClick.invoke()
                            },

                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.iv_reminder_time),
                            contentDescription = "",
                            modifier = Modifier
                                .width(20.sdp)
                                .height(20.sdp)
                        )

                        // Whenever Utils.isEmptyVal reports the time as empty, the string resource
                        // hint_time is shown instead.
                        Text(
                            text = if (!Utils.isEmptyVal(selectedTime)) selectedTime else stringResource(
                                id = R.string.hint_time
                            ),
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight()
                                .padding(start = 10.sdp),
                            color = Color.Black,
                            fontSize = 12.ssp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = UrbanistFont,
                            textAlign = TextAlign.Start,
                        )
                    }
                }

                Spacer(modifier = Modifier.height(20.sdp))

                // Arrangement.End pushes Cancel and Save to the right edge, and Save's larger
                // start padding separates the two. In both buttons, padding comes before
                // clickable, so the padding is not tappable.
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),

                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = stringResource(id = R.string.action_cancel),
                        modifier = Modifier
                            .wrapContentWidth()
                            .wrapContentHeight()
                            .padding(start = 10.sdp)
                            .clickable {
                                // Cancel calls the same callback as dismissing the sheet, so both
                                // paths behave alike.
                                onCancelClick.invoke()
                            },
                        color = ColorBlack,
                        fontSize = 14.ssp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = UrbanistFont,
                        textAlign = TextAlign.Start,
                    )

                    Text(
                        text = stringResource(id = R.string.action_save),
                        modifier = Modifier
                            .wrapContentWidth()
                            .wrapContentHeight()
                            .padding(start = 20.sdp)
                            .clickable {
                                // This guard only checks that both strings are non-empty.
                                // Non-empty text in the wrong format passes it and ends up as a
                                // null result from the parse below.
                                if (selectedDate.length > 0 && selectedTime.length > 0) {
                                    // The pattern needs the date as day/month/4-digit-year and the
                                    // time as 12-hour "hh:mm" plus an AM/PM marker, for example
                                    // "25/12/2030" and "09:30 PM", in Locale.US as the pickers
                                    // write them, and the default time zone. Text that does not
                                    // match gives null.
                                    val dateFormat =
                                        SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.US)
                                    // SimpleDateFormat is lenient by default, so an out-of-range
                                    // field rolls over instead of failing. For example,
                                    // "31/02/2030" becomes early March 2030. A ParseException is
                                    // turned into null.
                                    val dateTime = try { dateFormat.parse("$selectedDate $selectedTime") } catch (e: ParseException) { null }

                                    // Epoch milliseconds of the chosen reminder
                                    val unixTimestamp = dateTime?.time ?: 0L
                                    // A failed parse gives 0L, which makes diff hugely negative,
                                    // so it is rejected. Because the pattern has no seconds, the
                                    // parsed time falls on the start of a minute. Example:
                                    // choosing 09:30 PM while the clock reads 09:29:30 PM gives
                                    // diff = 30000, which is accepted. Choosing 09:30 PM at
                                    // 09:30:05 PM gives −5000, which is rejected.
                                    val diff =
                                        unixTimestamp.minus(System.currentTimeMillis())
                                    // diff < 1 means the timestamp must be at least one
                                    // millisecond in the future; a time exactly equal to now is
                                    // also refused.
                                    if (diff < 1) {
                                        Toast.makeText(
                                            context,
                                            context.resources.getString(R.string.msg_invalid_time),
                                            Toast.LENGTH_SHORT
                                        ).show()
                                        // This leaves only the click lambda. onSaveClick is
                                        // skipped and the sheet stays open with the same
                                        // selection.
                                        return@clickable
                                    }
                                    // The caller receives the epoch milliseconds together with the
                                    // combined display text, for example "25/12/2030 09:30 PM".
                                    // Closing the sheet is left to the caller.
                                    onSaveClick.invoke(unixTimestamp, "$selectedDate $selectedTime")
                                } else {
                                    // An empty date or time shows the same msg_invalid_time
                                    // message as a time in the past.
                                    Toast.makeText(
                                        context,
                                        context.resources.getString(R.string.msg_invalid_time),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            },
                        color = MaterialTheme.colorScheme.primary,
                        fontSize = 14.ssp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = UrbanistFont,
                        textAlign = TextAlign.Start,
                    )
                }
                // This spacer sits inside the card, so it extends the background below the
                // buttons.
                Spacer(modifier = Modifier.height(25.sdp))
            }
        }
    }
}
