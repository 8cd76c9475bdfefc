/*
 * Immutable data for one settings row: action kind, icon resource and title.
 */
package com.norrilia.notecolor

import com.norrilia.notecolor.utils.AppEnum

data class SettingsItemModel(
    val appSettingsActionType: AppEnum.SettingsActionType,
    val iconResId: Int,
    val titleText: String
)
