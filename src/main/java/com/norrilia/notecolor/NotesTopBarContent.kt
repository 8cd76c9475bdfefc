package com.norrilia.notecolor

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import com.norrilia.notecolor.appbaraction.NotesAppBar
import com.norrilia.notecolor.model.NoteItem
import com.norrilia.notecolor.utils.AppEnum
import com.norrilia.notecolor.utils.PrefManager

/**
 * Top bar for the notes list. Search opens its own page, so the in-bar search callbacks do nothing
 * here. Choosing a sort option updates the shared state and also saves it through PrefManager.
 */
@Composable
internal fun NotesTopBarContent(
    activity: MainActivity,
    arrNotesList: State<List<NoteItem>>,
    selectedSortOption: MutableState<AppEnum.SortActionType>
) {
    val noteViewModel = activity.noteViewModel
    // Delegated read of view model state, so the bar recomposes whenever the searched title
    // changes.
    val title by noteViewModel.searchedTitleText
    // The sort entry is offered only while the list holds at least one note.
    NotesAppBar(
        false,
        searchedTitle = title,
        hasNoteData = arrNotesList.value.isNotEmpty(),
        onSearchValueChange = {},
        closeSearchCallback = {},
        searchCallback = {
            activity.openSearchPage()
        },
        moreOptionClick = { actionType ->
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
        sortOptionClick = { sortOption ->
            selectedSortOption.value = sortOption
            PrefManager.setSelectedSortOptions(
                activity,
                sortOption
            )
        }
    )
}
