/*
 * Draws one checklist row from a single encoded string: a drag handle, a checkbox, the label
 * (struck through when checked), a delete button, and a thin divider underneath. Both the label
 * and the checked state are recomputed from that string on every recomposition. The row keeps no
 * state of its own; it only reports taps through onCheckClick and onRemove, so nothing changes on
 * screen until the caller updates the string. A plain greeting text and an empty themed preview
 * follow.
 */
package com.norrilia.notecolor

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp
import com.norrilia.notecolor.R
import com.norrilia.notecolor.components.DragDropState
import com.norrilia.notecolor.ui.theme.Color0D0D0D
import com.norrilia.notecolor.ui.theme.ColorA9ACB9
import com.norrilia.notecolor.ui.theme.ColorDCDCDC
import com.norrilia.notecolor.ui.theme.UrbanistFont
import com.norrilia.notecolor.ui.theme.NoteToDoListNoteTheme

/**
 * The state is read after the last "###" (an item without it counts as unchecked); any suffix
 * other than "false" counts as checked.
 */
@Composable
fun ChecklistItem(
    modifier: Modifier,
    item: String,
    dragDropState: DragDropState,
    isCheckedtodo: Boolean,
    onRemove: (String) -> Unit,
    onCheckClick: (Boolean) -> Unit
) {
    // Items are stored as "text###checked"
    val isChecked = item.substringAfterLast("###", "false") != "false"

    Column(modifier = modifier
        .fillMaxWidth()
        .pointerInput(false) {
            detectTapGestures(onPress = {
            })
        },
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start

    )
    {
        // Children are centred vertically, so the 20.sdp handle, the checkbox and a label that
        // wraps onto several lines share one centre line.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The empty contentDescription marks the handle as decorative, so accessibility
            // services skip it; the grey tint matches the divider palette.
            Image(
                painter = painterResource(id = R.drawable.ic_drag),
                contentDescription = "",
                Modifier
                    .width(20.sdp)
                    .height(20.sdp),
                colorFilter = ColorFilter.tint(color = ColorA9ACB9)
            )

            Spacer(Modifier.width(5.dp))

            // The Checkbox passes its proposed new value, the opposite of isChecked. For
            // "Milk###false" a tap calls onCheckClick(true), but the box stays unchecked until the
            // caller stores "Milk###true".
            Checkbox(
                checked = isChecked,
                onCheckedChange = onCheckClick,
                modifier = Modifier.padding(end = 8.dp)
            )
            // Only the text before the last "###" is shown; weight(1f) gives it the leftover
            // width so the delete button stays at the end.
            Text(
                text = item.substringBeforeLast("###"), modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .wrapContentHeight()
                    .padding(
                        start = 0.sdp,
                        top = 0.sdp,
                        end = 5.sdp,
                        bottom = 0.sdp
                    ),
                color = Color0D0D0D,
                fontSize = 14.ssp,
                fontWeight = FontWeight.Bold,
                fontFamily = UrbanistFont,
                textDecoration = if (isChecked) TextDecoration.LineThrough else TextDecoration.None,
                textAlign = TextAlign.Start
            )

            // The whole encoded string, for example "Milk###true", is passed rather than the
            // visible "Milk", so the caller can match the exact stored entry.
            IconButton(onClick = { onRemove(item) }) {
                Icon(
                    imageVector = Icons.Default.Delete,
                    contentDescription = "Delete"
                )
            }
        }

        // Padding comes before height and background, so the 5.sdp gap above stays transparent and
        // only the 1.sdp line below it is filled with the divider colour.
        Spacer(Modifier.padding(top = 5.sdp).fillMaxWidth().height(1.sdp).background(ColorDCDCDC))
    }

}

/**
 * Shows "Hello " followed by the name; for name "Ann" the text reads "Hello Ann!".
 */
@Composable
fun Greeting4(name: String, modifier: Modifier = Modifier) {
    Text(
        text = "Hello $name!",
        modifier = modifier
    )
}

@Preview(showBackground = true)
@Composable
fun GreetingPreviewCreateToDOList() {
    // The theme wraps empty content, so the preview shows only the default background.
    NoteToDoListNoteTheme {

    }
}
