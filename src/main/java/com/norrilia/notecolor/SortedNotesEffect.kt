package com.norrilia.notecolor

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import com.norrilia.notecolor.model.NoteItem
import com.norrilia.notecolor.utils.AppEnum

/**
 * Effet de composition Compose qui observe les notes triées depuis le ViewModel pour la liste affichée dans la UI.
 *
 * Cette classe abonne au [LiveData] renvoyé par [NoteViewModel.getSortedData] pour le type de tri sélectionné
 * un observateur lié à [arrNotesList].
 *
 * @property activity Activité source utilisée pour accéder au [NoteViewModel].
 * @property selectedSortOption État Compose contenant le tri sélectionné
 * @property arrNotesList État mutable de la [List] de [NoteItem] affichée dans l'[androidx.compose.foundation.lazy.LazyColumn].
 */
internal class SortedNotesEffect(
    private val activity: MainActivity,
    private val selectedSortOption: MutableState<AppEnum.SortActionType>,
    private val arrNotesList:   MutableState<List<NoteItem>>
) : (DisposableEffectScope) -> DisposableEffectResult {

    /**
     * Fonction invoquée lors de la création de l'effet.
     *
     * Elle récupère les données triées selon [selectedSortOption],
     * y abonne un observateur lié à [arrNotesList],
     * puis retourne un [androidx.compose.runtime.DisposableEffectResult].
     *
     * @param disposableEffect Scope d'effet Compose fourni par [androidx.compose.runtime.DisposableEffect].
     * @return Le résultat permettant à Compose de retirer l'observateur lors de la suppression de l'effet.
     */
    override fun invoke(disposableEffect : DisposableEffectScope): DisposableEffectResult {

        // The sort option is read only once, when the effect starts. If it changes later, nothing
        // is queried again until the effect is disposed and started anew.
        val sortedObserver = activity.noteViewModel.getSortedData(selectedSortOption.value)
        val observer = NotesObserver(activity, arrNotesList)

        // Abonnement sans cycle de vie : l'observateur est retiré dans onDispose
        sortedObserver.observeForever(observer)
        // observeForever is not tied to any lifecycle. Removing this exact observer instance in
        // onDispose is what stops it from outliving the composition and keeping the activity and
        // list state alive.
        return disposableEffect.onDispose {
            sortedObserver.removeObserver(observer)
        }
    }
}
