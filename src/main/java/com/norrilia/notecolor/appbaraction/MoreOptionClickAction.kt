/*
 * Builds the click handler for one more-options entry: sort-by opens the sort menu, any other
 * entry goes to the caller's callback.
 */
package com.norrilia.notecolor.appbaraction

import androidx.compose.runtime.MutableState

import com.norrilia.notecolor.utils.AppEnum

fun MoreOptionClickAction(
    option: MenuMoreOptionsModel,
    expandedSortMenu: MutableState<Boolean>,
    moreOptionClick: (optionUid: AppEnum.NotesMoreActionType) -> Unit,
    expandedMainMenu: MutableState<Boolean>
): () -> Unit {
    return {
        when (option.notesMoreActionType) {
            // Sort-by never reaches moreOptionClick; its only effect here is expanding the sort
            // menu.
            AppEnum.NotesMoreActionType.ACTION_SORT_BY -> expandedSortMenu.value = true
            else -> moreOptionClick(option.notesMoreActionType)
        }
        // Runs after either branch, so every selection closes the main menu, and for sort-by only
        // the sort menu is left open.
        expandedMainMenu.value = false
    }
}
