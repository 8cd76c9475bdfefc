/*
 * Runs a note action on a single note and then closes a bottom sheet. Delete and share are handed
 * to the activity, and the sheet's hide runs in a coroutine.
 */
package com.norrilia.notecolor

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import com.norrilia.notecolor.model.NoteItem
import com.norrilia.notecolor.utils.AppEnum
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
internal class NotesActionHandler(
    private val activity: MainActivity,
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val isBottomSheetVisible: MutableState<Boolean>,
) : (AppEnum.NotesActionType, NoteItem?) -> Unit {
    override fun invoke(
        notesActionType: AppEnum.NotesActionType,
        noteItem: NoteItem?,
    ) {
        // Only ACTION_DELETE deletes, and every other action type shares. Both casts throw if
        // noteItem is null or is not a NoteDetail.
        when (notesActionType) {
            AppEnum.NotesActionType.ACTION_DELETE -> {
                activity.deleteNoteItem(noteItem as NoteItem.NoteDetail)
            }

            else -> activity.shareNoteItem(noteItem as NoteItem.NoteDetail)
        }
        // The visibility flag is cleared only after hide() finishes or its job is cancelled, not
        // at launch.
        scope.launch { sheetState.hide() }.invokeOnCompletion {
            isBottomSheetVisible.value = false
        }
    }
}
