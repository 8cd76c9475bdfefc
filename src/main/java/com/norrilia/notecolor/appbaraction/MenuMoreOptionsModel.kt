/*
 * Immutable pairing of a title string with a NotesMoreActionType; data-class equality compares
 * both fields.
 */
package com.norrilia.notecolor.appbaraction

import com.norrilia.notecolor.utils.AppEnum

data class MenuMoreOptionsModel(
    val optionTitle: String,
    val notesMoreActionType: AppEnum.NotesMoreActionType,
)
