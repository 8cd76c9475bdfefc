/*
 * Disposable result for a Compose DisposableEffect that removes the given observer from its note
 * list LiveData on dispose, so the observer gets no further updates.
 */
package com.norrilia.notecolor

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.norrilia.notecolor.model.NoteItem

private class LiveDataObserverDisposable(
    private val liveData: LiveData<List<NoteItem>>,
    private val observer: Observer<List<NoteItem>>,
) : DisposableEffectResult {
    override fun dispose() {
        liveData.removeObserver(observer)
    }
}
