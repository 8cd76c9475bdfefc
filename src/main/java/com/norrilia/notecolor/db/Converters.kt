/*
 * Converts between an ArrayList of strings and its JSON array text, so Room can keep the whole
 * list in one column.
 */
package com.norrilia.notecolor.db

import androidx.room.TypeConverter
import org.json.JSONArray

/**
 * Room stores each ArrayList<String> as one JSON array string.
 */
object Converters {
    @TypeConverter
    fun fromString(value: String): ArrayList<String> {
        val array = JSONArray(value)
        return ArrayList((0 until array.length()).map { array.getString(it) })
    }

    @TypeConverter
    fun fromArrayList(list: ArrayList<String>): String {
        return JSONArray(list).toString()
    }
}
