/*
 * Immutable pairing of a title string with a SortActionType; data-class equality compares both
 * fields.
 */
package com.norrilia.notecolor.appbaraction

import com.norrilia.notecolor.utils.AppEnum

data class MenuSortOptionsModel(
    val optionTitle: String,
    val notesSortActionType: AppEnum.SortActionType,
)
