/*
 * Stores and watches string values by key in one Preferences DataStore. Reads return a Flow that
 * emits again whenever the store changes, and a missing key gives an empty string.
 */
package com.norrilia.notecolor.utils

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class NoteDataStore(private val context: Context) {
    fun getStringData(key: String): Flow<String> {
        return context.dataStore.data.map { preferences -> preferences[getStringKey(key)] ?: "" }
    }

    suspend fun setStringData(key: String, data: String) {
        context.dataStore.edit { preferences -> preferences[getStringKey(key)] = data }
    }

    companion object {
        /**
         * Kept in the companion so every NoteDataStore instance shares one DataStore for this file
         * name, as DataStore needs a single instance per file.
         */
        private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "GLOBAL_PREFERENCE")
    }

    private fun getStringKey(key: String): Preferences.Key<String> {
        return stringPreferencesKey(key)
    }
}
