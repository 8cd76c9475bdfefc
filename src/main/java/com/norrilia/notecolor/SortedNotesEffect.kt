package com.norrilia.notecolor

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import com.norrilia.notecolor.model.NoteItem
import com.norrilia.notecolor.utils.AppEnum

/**
 * Compose effect that observes the sorted notes of the ViewModel for the list shown in the UI.
 *
 * It subscribes an observer bound to [arrNotesList] to the [LiveData] that [NoteViewModel.getSortedData]
 * returns for the selected sort type.
 *
 * @property activity Source activity, used to reach the [NoteViewModel].
 * @property selectedSortOption Compose state holding the selected sort
 * @property arrNotesList Mutable state of the [List] of [NoteItem] shown in the [androidx.compose.foundation.lazy.LazyColumn].
 */
internal class SortedNotesEffect(
    private val activity: MainActivity,
    private val selectedSortOption: MutableState<AppEnum.SortActionType>,
    private val arrNotesList:   MutableState<List<NoteItem>>
) : (DisposableEffectScope) -> DisposableEffectResult {

    /**
     * Called when the effect is created.
     *
     * It gets the data sorted by [selectedSortOption],
     * subscribes an observer bound to [arrNotesList] to it,
     * then returns a [androidx.compose.runtime.DisposableEffectResult].
     *
     * @param disposableEffect Compose effect scope given by [androidx.compose.runtime.DisposableEffect].
     * @return The result through which Compose removes the observer when the effect is disposed.
     */
    override fun invoke(disposableEffect : DisposableEffectScope): DisposableEffectResult {

        // The sort option is read only once, when the effect starts. If it changes later, nothing
        // is queried again until the effect is disposed and started anew.
        val sortedNotes = activity.noteViewModel.getSortedData(selectedSortOption.value)
        val observer = NotesObserver(activity, arrNotesList)

        // Subscribed without a lifecycle: the observer is removed in onDispose
        sortedNotes.observeForever(observer)
        // observeForever is not tied to any lifecycle. Removing this exact observer instance in
        // onDispose is what stops it from outliving the composition and keeping the activity and
        // list state alive.
        return disposableEffect.onDispose {
            sortedNotes.removeObserver(observer)
        }
    }
}
