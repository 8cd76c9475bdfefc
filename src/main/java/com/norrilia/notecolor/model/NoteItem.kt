package com.norrilia.notecolor.model

/**
 * One row of the notes list: a date header or a note under it.
 */
sealed class NoteItem {
    data class DateHeader(val date: String) : NoteItem()
    data class NoteDetail(val note: Note) : NoteItem()
}
