package com.norrilia.notecolor.components

import androidx.compose.ui.graphics.painter.Painter

/**
 * One small button of [MultiFloatingActionButton]: its icon, the label shown beside it, and what a
 * tap on either does.
 */
data class FabItem(
    val icon: Painter,
    val label: String,
    val onFabItemClicked: () -> Unit
)
