package com.norrilia.notecolor

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.remember
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.norrilia.notecolor.ui.theme.UrbanistFont

import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda

/**
 * Content of the logout bottom sheet, run inside the sheet's column scope. It reads strings from
 * the host activity's resources and toggles the shared visibility state.
 */
internal class BottomSheetContent(
    private val hostActivity: BackupAndRestoreActivity,
    private val isBottomSheetVisible: MutableState<Boolean>
) : Lambda<Unit>(3), Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(sheetScope: ColumnScope, composer: Composer, changed: Int) {
        // The body runs unless the masked change bits equal 16 (parameters unchanged) and the
        // composer allows skipping. When both hold, the else branch keeps the previous output.
        if (((changed and 0x51) != 16) || !composer.skipping
        ) {
            if (isTraceInProgress()) {
                // Trace events are only emitted while a trace is being recorded. Every start here
                // is paired with the end call after the column.
                traceEventStart(
                    -1823540791,
                    changed,
                    -1,
                    "com.norrilia.notecolor.BackupAndRestoreActivity.onCreate.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (BackupAndRestoreActivity.kt:367)"
                )
            }
            val activity = hostActivity

            val sheetVisible = isBottomSheetVisible

            // Modifier order matters here. Clip comes before background, so only the top corners
            // of the fill are rounded. The 20.sdp padding comes after the background, so it insets
            // the content inside the coloured area. navigationBarsPadding keeps the sheet above
            // the navigation bar.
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
                    .background(color = MaterialTheme.colorScheme.background)
                    .fillMaxWidth()
                    .padding(20.sdp)
            ) {
                Text(
                    text = activity.resources.getString(R.string.log_out),
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(7.sdp),
                    textAlign = TextAlign.Start,
                    fontFamily = UrbanistFont,
                    fontWeight = FontWeight.W600,
                    fontSize = 16.ssp,
                    color = Color.Black
                )
                Text(
                    text = activity.resources.getString(R.string.logout_dis),
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(7.sdp, 10.dp, 0.dp, 0.dp),
                    textAlign = TextAlign.Start,
                    fontFamily = UrbanistFont,
                    fontWeight = FontWeight.W600,
                    fontSize = 14.ssp,
                    color = Color.Black
                )
                Row(
                    modifier = Modifier
                        .padding(top = 20.dp),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The dismiss action is remembered with the visibility state as its key. The
                    // same onClick instance is reused across recompositions until a different
                    // state object is passed in.
                    Button(
                        onClick = remember(sheetVisible) { DismissSheetAction(sheetVisible) },
                        modifier = Modifier
                            .weight(1f),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color.White
                        ),
                        border = BorderStroke(1.dp, Color.Gray)
                    ) {
                        Text(
                            text = activity.resources.getString(R.string.no),
                            modifier = Modifier,
                            color = MaterialTheme.colorScheme.onBackground,
                            fontSize = 12.ssp
                        )
                    }
                    Spacer(modifier = Modifier.width(8.dp))
                    // A new LogoutAction is created on every composition that reaches this line.
                    Button(
                        onClick = LogoutAction(activity),
                        modifier = Modifier
                            .weight(1f),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = MaterialTheme.colorScheme.primary,
                            contentColor = Color.White
                        )
                    ) {
                        Text(
                            text = activity.resources.getString(R.string.yes),
                            modifier = Modifier.padding(0.dp, 10.dp, 0.dp, 10.dp)
                        )
                    }
                }
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // The skip path keeps the sheet's earlier output without re-reading resources.
            composer.skipToGroupEnd()
        }
    }
}
