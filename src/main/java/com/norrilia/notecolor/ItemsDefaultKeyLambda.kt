package com.norrilia.notecolor

import com.norrilia.notecolor.model.NoteItem

internal class ItemsDefaultKeyLambda(
    private val key: (NoteItem) -> Any,
    private val items: List<NoteItem>
) : (Int) -> Any? {

    /**
     * Run inside a [androidx.compose.foundation.lazy.LazyColumn] through [androidx.compose.foundation.lazy.items].
     *
     * Compose calls it for each index of the items to get the key under which an item is reused.
     * The key comes from calling `key` with the matching [com.norrilia.notecolor.model.NoteItem].
     *
     * @param index Position of the item in the [List] of [com.norrilia.notecolor.model.NoteItem] given as [items].
     * @return The key of that item.
     */
    override fun invoke(index: Int): Any {
        // index must lie in 0 until items.size, or an IndexOutOfBoundsException is thrown. The
        // values from key must be distinct across items, because LazyColumn rejects duplicate
        // keys.
        return key(items[index])
    }
}
