/*
 * Fills a dropdown's column with one item per more-options entry, in list order, and an empty list
 * yields no items. Each item shows its title through MenuOptionTitle and, on click, runs a handler
 * from MoreOptionClickAction that shares the sort and main menu expanded flags passed in.
 */
package com.norrilia.notecolor.appbaraction

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.norrilia.notecolor.utils.AppEnum

@Composable
fun ColumnScope.MoreOptionsMenuContent(
    moreOptions: ArrayList<MenuMoreOptionsModel>,
    expandedSortMenu: MutableState<Boolean>,
    moreOptionClick: (optionUid: AppEnum.NotesMoreActionType) -> Unit,
    expandedMainMenu: MutableState<Boolean>
) {
    // remember slots inside this loop are matched by loop position, but the keys rebuild a handler
    // whenever its option or any shared input changes.
    moreOptions.forEach { option ->
        val onClick = remember(
            option,
            expandedSortMenu,
            moreOptionClick,
            expandedMainMenu
        ) {
            MoreOptionClickAction(
                option = option,
                expandedSortMenu = expandedSortMenu,
                moreOptionClick = moreOptionClick,
                expandedMainMenu = expandedMainMenu
            )
        }
        DropdownMenuItem(
            text = { MenuOptionTitle(option = option) },
            onClick = onClick
        )
    }
}
