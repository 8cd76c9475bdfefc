/*
 * Builds the body of a sort dropdown. It is returned as a lambda that the caller runs as
 * ColumnScope content. For each sort option, the body emits a menu item titled by SortOptionTitle.
 * Clicking an item runs a remembered SortOptionClickAction, which is given the callback, that
 * option and the shared expanded-menu state.
 */
package com.norrilia.notecolor.appbaraction

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.norrilia.notecolor.utils.AppEnum

@Composable
internal fun SortOptionsDropdownContent(
    sortOptions: ArrayList<MenuSortOptionsModel>,
    sortOptionClick: (AppEnum.SortActionType) -> Unit, expandedSortMenu: MutableState<Boolean>
): @Composable (ColumnScope.() -> Unit) {
    return {
        // Items follow the list's order, and an empty list composes a menu with no items.
        sortOptions.forEach { model ->
            // Click handler is rebuilt only when the callback, the option or the menu state changes
            val onClick = remember(
                key1 = sortOptionClick,
                key2 = model,
                key3 = expandedSortMenu
            ) {
                SortOptionClickAction(
                    sortOptionClick = sortOptionClick,
                    option = model,
                    expandedSortMenu = expandedSortMenu
                )
            }
            DropdownMenuItem(text = { SortOptionTitle(model) }, onClick = onClick)
        }
    }
}
