package com.norrilia.notecolor.db

import androidx.room.TypeConverter

/**
 * Room stores each ArrayList<String> as one comma-joined string.
 */
object Converters {
    @TypeConverter
    fun fromString(value: String): ArrayList<String> {
        // Entries must not contain commas, because every comma splits into a new entry.
        return ArrayList(value.split(","))
    }

    @TypeConverter
    fun fromArrayList(list: ArrayList<String>): String {
        return list.joinToString(",")
    }
}
