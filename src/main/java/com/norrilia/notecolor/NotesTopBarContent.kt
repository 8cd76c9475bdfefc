package com.norrilia.notecolor

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import com.norrilia.notecolor.appbaraction.NotesAppBar
import com.norrilia.notecolor.model.NoteItem
import com.norrilia.notecolor.utils.AppEnum
import com.norrilia.notecolor.utils.PrefManager

/**
 * Top bar for the notes list. The drawer and profile callbacks do nothing here. Choosing a sort
 * option updates the shared state and also saves it through PrefManager.
 */
@Composable
private fun NotesTopBarContent(
    activity: MainActivity,
    arrNotesList: MutableState<List<NoteItem>>,
    selectedSortOption: MutableState<AppEnum.SortActionType>
) {
    val noteViewModel = activity.noteViewModel
    // Delegated read of view model state, so the bar recomposes whenever the searched title
    // changes.
    val title by noteViewModel.searchedTitleText
    // The open/close button is shown only while the list holds at least one note.
    NotesAppBar(
        false,
        searchedTitleText = title,
        isOpenAndCloseButtonHasToShown = arrNotesList.value.isNotEmpty(),
        onOpenOrCloseDrawer = {},
        onEditProfile = {},
        onOpenSearchPage = {
            activity.openSearchPage()
        },
        onNotesActionTypeChange = { actionType ->
            when (actionType) {
                // Opens backup and restore, passing activity.isDataEmpty as the "isDataEmpty"
                // extra.
                AppEnum.NotesMoreActionType.ACTION_BACKUP_RESTORE -> {
                    activity.startActivity(Intent(activity, BackupAndRestoreActivity::class.java).apply {
                        putExtra("isDataEmpty", activity.isDataEmpty)
                    })
                }
                AppEnum.NotesMoreActionType.ACTION_SETTINGS -> {
                    activity.startActivity(
                        Intent(
                            activity,
                            SettingsActivity::class.java
                        )
                    )
                }
                else -> {}
            }
        },
        onSortOptionChange = { sortOption ->
            selectedSortOption.value = sortOption
            PrefManager.setSelectedSortOptions(
                activity,
                sortOption
            )
        }
    )
}
