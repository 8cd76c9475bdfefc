/*
 * Shows a modal bottom sheet of actions for one note: its title, a divider line, and Share and
 * Delete rows. The caller owns both the visibility flag and the SheetState. The sheet is composed
 * only while isBottomSheetVisible is true, so hiding it means clearing that flag, usually from
 * onDismiss. Each row reports its action type together with the same noteItem it was given, and
 * the caller decides what sharing or deleting does.
 */
package com.norrilia.notecolor.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color.Companion.Black
import androidx.compose.ui.graphics.Color.Companion.Transparent
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight.Companion.W600
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.norrilia.notecolor.R
import com.norrilia.notecolor.model.NoteItem
import com.norrilia.notecolor.ui.theme.ColorDCDCDC
import com.norrilia.notecolor.ui.theme.UrbanistFont
import com.norrilia.notecolor.utils.AppEnum
import com.norrilia.notecolor.utils.AppEnum.NotesActionType
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

/**
 * Makes the ModalBottomSheet itself transparent and square, with no drag handle and no window
 * insets, then paints a rounded, themed Column inside it, so the visible card's shape and colour
 * come from the Column rather than from the sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BottomSheet(
    modifier: Modifier,
    isBottomSheetVisible: Boolean,
    sheetState: SheetState,
    noteItem: NoteItem? = null,
    onActionClick: (AppEnum.NotesActionType, NoteItem?) -> Unit,
    onDismiss: () -> Unit
) {
    // When the flag is false nothing is composed, so the sheet leaves at once without its
    // slide-out animation unless the caller hides sheetState before clearing the flag.
    if (isBottomSheetVisible) {
        // onDismissRequest fires on a scrim tap, a back press or a swipe down, but it only
        // notifies; the sheet stays open until the caller sets isBottomSheetVisible to false.
        ModalBottomSheet(
            shape = RectangleShape,
            containerColor = Transparent,
            contentColor = MaterialTheme.colorScheme.onSurface,
            onDismissRequest = onDismiss,
            sheetState = sheetState,
            dragHandle = null,
            scrimColor = Black.copy(alpha = 0.5f),
            contentWindowInsets = { WindowInsets(0, 0, 0, 0) },
            modifier = modifier
        ) {
            // navigationBarsPadding comes before clip and background, so the bottom inset stays
            // outside the painted card; with contentWindowInsets set to zero, this is the only
            // place the navigation bar is kept clear.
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
                // The title is read through NoteItem.NoteDetail; when noteItem, its note or its
                // title is null, the elvis operator falls back to an empty string and leaves a
                // blank padded row.
                Text(
                    text = (noteItem as NoteItem.NoteDetail?)?.note?.title ?: "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(7.sdp),
                    color = Black,
                    fontSize = 16.ssp,
                    fontFamily = UrbanistFont,
                    fontWeight = W600,
                    textAlign = TextAlign.Start,
                )
                // A Spacer with a fixed 1.sdp height and a background colour serves as the divider
                // line under the title.
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.sdp)
                        .background(ColorDCDCDC)
                )
                Spacer(modifier = Modifier.height(5.sdp))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(10.sdp)
                        .clickable {
                            // Passes noteItem through unchanged, so the handler gets null when the
                            // caller supplied no item.
                            onActionClick(NotesActionType.ACTION_SHARE, noteItem)
                        },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_action_share),
                        contentDescription = "",
                        modifier = Modifier
                            .width(25.sdp)
                            .height(25.sdp)
                    )
                    // fillMaxWidth takes all the width left after the icon, so SpaceBetween has no
                    // gap to spread and the label sits right after its 10.sdp start padding.
                    Text(
                        text = stringResource(R.string.action_share_item),
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .padding(start = 10.sdp),
                        color = Black,
                        fontSize = 12.ssp,
                        fontFamily = UrbanistFont,
                        fontWeight = W600,
                        textAlign = TextAlign.Start,
                    )

                }
                // Same layout as Share, but here padding comes before clickable, so the 10.sdp
                // margin is part of the tap target; in the Share row the margin lies outside it.
                Row(
                    modifier = Modifier
                        .padding(10.sdp)
                        .fillMaxWidth()
                        .clickable {
                            // Nothing here closes the sheet; hiding it after a delete is left to
                            // the caller through onActionClick or onDismiss.
                            onActionClick(NotesActionType.ACTION_DELETE, noteItem)
                        },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_action_delete),
                        contentDescription = "",
                        modifier = Modifier
                            .width(25.sdp)
                            .height(25.sdp)
                    )
                    Text(
                        text = stringResource(R.string.action_delete_item),
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .padding(start = 10.sdp),
                        color = Black,
                        fontSize = 12.ssp,
                        fontFamily = UrbanistFont,
                        fontWeight = W600,
                        textAlign = TextAlign.Start,
                    )

                }

                // Bottom spacing inside the card, added on top of the Column's own 20.sdp padding.
                Spacer(modifier = Modifier.height(20.sdp))
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Preview(showBackground = true, showSystemUi = true)
@Composable
fun BottomSheetPreview() {
    val coroutineScope = rememberCoroutineScope()
    var isBottomSheetVisible by rememberSaveable { mutableStateOf(false) }
    // skipPartiallyExpanded = true makes the sheet open straight to full height, with no half-open
    // stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
}
