package com.norrilia.notecolor

import com.norrilia.notecolor.model.NoteItem

internal class ItemsDefaultKeyLambda(
    private val key: (NoteItem) -> Any,
    private val items: List<NoteItem>
) : (Int) -> Any? {

    /**
     * Expression lambda exécutée à l'intérieur de [androidx.compose.foundation.lazy.LazyColumn] via [androidx.compose.foundation.lazy.items].
     *
     * Compose évalue cette fonction pour chaque index de l'ensemble d'items afin de fournir la clé de réutilisation d'un item.
     * La clé est obtenue en appelant `key` avec l'[com.norrilia.notecolor.model.NoteItem] correspondant.
     *
     * @param index Index de l'élément dans la [List] de [com.norrilia.notecolor.model.NoteItem] utilisée par [items].
     * @return Clé associée à l'élément courant.
     */
    override fun invoke(index: Int): Any {
        // index must lie in 0 until items.size, or an IndexOutOfBoundsException is thrown. The
        // values from key must be distinct across items, because LazyColumn rejects duplicate
        // keys.
        val item = items[index]
        val pair = key(item)
        return pair
    }
}
