/*
 * Builds floating action buttons for a Compose screen: a single rounded button labelled from a
 * string resource, and a speed-dial that opens a column of smaller item buttons above a main
 * button. MultiFloatingActionButton owns the expanded/collapsed state and one updateTransition
 * over it. Each SmallFloatingActionButtonRow receives that same Transition and derives its alpha
 * and scale from it, so the rows animate alongside the main icon's rotation. Item clicks, the back
 * key, taps on the surrounding area and the main button all write to the parent's state, and
 * onStateChanged, when given, is invoked after each change with the new state.
 */
package com.norrilia.notecolor.components

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.norrilia.notecolor.R
import com.norrilia.notecolor.ui.theme.ColorBlack
import com.norrilia.notecolor.ui.theme.ColorWhite
import com.norrilia.notecolor.ui.theme.UrbanistFont
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

/**
 * Shared by the single button, the main speed-dial button and the small item buttons so their
 * corners match.
 */
val roundedFABShape = RoundedCornerShape(30.dp)

/**
 * Shows a primary-coloured button with white text and a 5 dp resting elevation.
 */
@Composable
fun FloatingButton() {

    FloatingActionButton(
        shape = roundedFABShape,
        containerColor = MaterialTheme.colorScheme.primary,
        elevation = FloatingActionButtonDefaults.elevation(defaultElevation = 5.dp),
        onClick = { }
    ) {
        Text(
            text = stringResource(R.string.lbl_add),
            fontSize = 16.ssp,
            fontFamily = UrbanistFont,
            color = Color.White
        )
    }
}

/**
 * Renders the speed-dial with one item that uses the same drawable as the main button.
 */
@Composable
fun ViewMultiFloatingButton() {
    MultiFloatingActionButton(
        fabIcon = painterResource(R.drawable.iv_fab_add),
        items = arrayListOf(
            FabItem(
                painterResource(R.drawable.iv_fab_add),
                "",
                { }

            )
        )
    )
}

/**
 * Fills all available space so that, when expanded, it can catch taps anywhere. Items are stacked
 * above the main button at the bottom-end corner, and showLabels decides whether each row shows
 * its text pill.
 */
@Composable
fun MultiFloatingActionButton(
    modifier: Modifier = Modifier,
    fabIcon: Painter,
    items: List<FabItem>,
    showLabels: Boolean = true,
    onStateChanged: ((state: MultiFabState) -> Unit)? = null,
) {
    // remember keeps this state across recompositions; it starts collapsed on first composition.
    val fabState = remember { mutableStateOf(MultiFabState.COLLAPSED) }
    // Driving every animation from this one Transition keeps the icon rotation and each row's
    // alpha and scale aimed at the same target state.
    val stateTransition = updateTransition(targetState = fabState.value, label = "")

    // The toggle reads the transition's currentState, not fabState.value. While an expand
    // animation is still running, currentState is still COLLAPSED, so a tap at that moment sets
    // EXPANDED again rather than collapsing.
    val stateChange =
        {
            fabState.value = if (stateTransition.currentState == MultiFabState.EXPANDED) {
                MultiFabState.COLLAPSED
            } else {
                MultiFabState.EXPANDED
            }
            onStateChanged?.invoke(fabState.value)
        }


    // Turns the main icon to 45 degrees when expanded and back to 0 when collapsed, using tween's
    // default duration.
    val rotation by stateTransition.animateFloat(
        transitionSpec = { tween() }, label = ""
    ) {
        if (it == MultiFabState.EXPANDED) 45f else 0f
    }

    fun onBackPressed() {
        fabState.value = MultiFabState.COLLAPSED
        onStateChanged?.invoke(fabState.value)
    }

    // Enabled only while expanded, so a back press when collapsed reaches other handlers. When
    // expanded, it collapses the menu and notifies the listener.
    BackHandler(enabled = fabState.value == MultiFabState.EXPANDED) {
        onBackPressed()
    }

    // When expanded, the full-size layer is clickable with no indication, so a tap on empty space
    // collapses the menu without a ripple. When collapsed, it only fills the space and intercepts
    // no taps.
    val modifierWrapper = when (fabState.value) {
        MultiFabState.EXPANDED -> modifier
            .fillMaxSize()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {
                fabState.value = MultiFabState.COLLAPSED
                onStateChanged?.invoke(fabState.value)
            }

        MultiFabState.COLLAPSED -> modifier.fillMaxSize()
    }

    Box(modifier = modifierWrapper, contentAlignment = Alignment.BottomEnd) {
        // This fixed 400 dp tall region bounds the gradient, and the item column is aligned to its
        // bottom end.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(400.dp),
            contentAlignment = Alignment.BottomEnd
        ) {
            // Gradient background behind the SpeedDials
            if (fabState.value == MultiFabState.EXPANDED) Canvas(
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer { alpha = 0.9f },
                onDraw = {
                    drawRect(Brush.verticalGradient(listOf(Color.Transparent, Color.White)))
                }
            )

            Column(
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.End
            ) {
                // Each item adds a row followed by a 10 dp spacer, so a spacer also sits between
                // the last item and the main button.
                items.forEach { item ->
                    SmallFloatingActionButtonRow(
                        item = item,
                        showLabel = showLabels,
                        stateTransition = stateTransition
                    ) {
                        // This runs after the item's own action, so toggling from the expanded
                        // state collapses the menu.
                        stateChange()
                    }
                    Spacer(Modifier.height((10.dp)))
                }

                // Main button that expands or collapses the items
                FloatingActionButton(
                    shape = roundedFABShape,
                    containerColor = MaterialTheme.colorScheme.primary,
                    onClick = {
                        stateChange()
                    },
                ) {
                    Icon(
                        modifier = Modifier.rotate(rotation),
                        painter = fabIcon,
                        contentDescription = null,
                        tint = Color.White,
                    )
                }

            }
        }
    }
}

/**
 * Rows stay composed while collapsed; they are hidden by alpha 0 and scale 0 rather than being
 * removed.
 */
@Composable
fun SmallFloatingActionButtonRow(
    item: FabItem,
    showLabel: Boolean,
    stateTransition: Transition<MultiFabState>,
    onFabItemClicked: () -> Unit
) {
    // Alpha uses a tween, while the scale below uses the Transition's default spring spec, so the
    // two can finish at different times.
    val alphaTransitionState =
        stateTransition.animateFloat(
            transitionSpec = { tween() },
            label = ""
        ) { if (it == MultiFabState.EXPANDED) 1f else 0f }

    val scaleTransitionState =
        stateTransition.animateFloat(
            label = ""
        ) { if (it == MultiFabState.EXPANDED) 1f else 0f }

    // Each value then passes through animateFloatAsState, which follows the transition's value
    // with a second animation of its own.
    val alpha by animateFloatAsState(targetValue = alphaTransitionState.value, label = "")
    val scale by animateFloatAsState(targetValue = scaleTransitionState.value, label = "")
    Row(
        modifier = Modifier
            .alpha(alpha)
            .scale(scale),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label pill is a white rounded box with a 1 dp shadow clipped to the same 60 dp
        // corners.
        if (showLabel) {
            Box(
                modifier = Modifier
                    .shadow(
                        elevation = 1.dp,
                        shape = RoundedCornerShape(60.dp),
                        clip = true
                    )
                    .background(
                        color = ColorWhite,
                        shape = RoundedCornerShape(60.dp)
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text = item.label,
                    modifier = Modifier
                        .padding(start = 15.dp, top = 7.dp, end = 15.dp, bottom = 7.dp)
                        .clickable {
                            // A tap on the label does the same as a tap on the icon button: the
                            // item's handler runs first, then the parent's callback.
                            item.onFabItemClicked()
                            onFabItemClicked()
                        },
                    color = ColorBlack,
                    fontSize = 10.ssp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = UrbanistFont,
                    textAlign = TextAlign.Center
                )
            }
        }
        SmallFloatingActionButton(
            modifier = Modifier.padding(4.dp),
            onClick = {
                item.onFabItemClicked()
                onFabItemClicked()
            },
            shape = roundedFABShape,
            containerColor = ColorWhite
        ) {
            // item.label also serves as the icon's accessibility description.
            Icon(
                painter = item.icon,
                contentDescription = item.label,
                modifier = Modifier.padding(5.sdp)
            )
        }
    }
}
