/*
 * Builds the handler for one sort entry. It reports that entry's sort type to the caller first and
 * then collapses the sort menu.
 */
package com.norrilia.notecolor.appbaraction

import androidx.compose.runtime.MutableState

import com.norrilia.notecolor.utils.AppEnum

fun SortOptionClickAction(
    sortOptionClick: (sortOptionUid: AppEnum.SortActionType) -> Unit,
    option: MenuSortOptionsModel,
    expandedSortMenu: MutableState<Boolean>
): () -> Unit {
    return {
        sortOptionClick(option.notesSortActionType)
        expandedSortMenu.value = false
    }
}
