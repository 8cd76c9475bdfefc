/*
 * Forwards each call to NoteDao, giving the view model one place to read and change notes and
 * saved locations. The two LiveData fields are built once when the repository is made and keep
 * emitting as the tables change. Only isLocationAdded switches dispatcher itself; the other
 * suspend methods go through Room's own suspend handling, and the plain methods run on the
 * caller's thread.
 */
package com.norrilia.notecolor.db

import androidx.lifecycle.LiveData
import com.norrilia.notecolor.model.LocationModel
import com.norrilia.notecolor.model.Note
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NoteRepository(private val noteDao: NoteDao) {

    val allNotes: LiveData<List<Note>> = noteDao.getAllNotes()
    val deletedNotes: LiveData<List<Note>> = noteDao.getAllDeletedNotes()

    suspend fun insertLocation(locationModel: LocationModel) {
        noteDao.insertLocation(locationModel)
    }
    /**
     * Moves the count query to the IO dispatcher and turns it into a Boolean: true when at least
     * one saved location has exactly these coordinates.
     */
    suspend fun isLocationAdded(latitude: Double, longitude: Double)  = withContext(Dispatchers.IO) {
        noteDao.isLocationAdded(latitude,longitude) > 0
    }

  suspend fun updateLocation(locationModel: LocationModel) {
        noteDao.updateLocation(locationModel)
    }
    suspend fun deleteLocation(id: Int){
        noteDao.deleteLocation(id)
    }
    fun getAllLocations(): LiveData<List<LocationModel>> {
        return noteDao.getAllLocations()
    }
    suspend fun insert(note: Note) {
        noteDao.insertNote(note)
    }

    suspend fun insertAll(notes: List<Note>) {
        noteDao.insertAll(notes)
    }

    suspend fun update(note: Note) {
        noteDao.updateNote(note)
    }

    /**
     * Returns the note even when it is soft-deleted, since the query checks only the id.
     */
    suspend fun getNote(id: Int): Note {
        return noteDao.getNote(id)
    }

    suspend fun delete(id: Int) {
        noteDao.deleteNote(id)
    }

    suspend fun restoreNoteById(id: Int) {
        noteDao.restoreNoteById(id)
    }

    suspend fun markNoteAsDeleted(id: Int, timestamp: Long) {
        noteDao.markNoteAsDeleted(id,timestamp)
    }

    /**
     * Neither suspend nor LiveData, so it blocks; call it off the main thread.
     */
    fun getLastItemId(): Int {
        return noteDao.getLastItemId()
    }

    fun getAllNotesSortedByTitle(): LiveData<List<Note>> {
        return noteDao.getAllNotesSortedByTitleAsc()
    }

    fun getAllNotesSortedByTitleDESC(): LiveData<List<Note>> {
        return noteDao.getAllNotesSortedByTitleDesc()
    }

    fun getAllNotesSortedByDate(): LiveData<List<Note>> {
        return noteDao.getAllNotesSortedByDateAsc()
    }

    fun getAllNotesSortedByDateDESC(): LiveData<List<Note>> {
        return noteDao.getAllNotesSortedByDateDesc()
    }

    fun getAllDeletedNotesSortedByTitle(): LiveData<List<Note>> {
        return noteDao.getAllDeletedNotesByTitleAsc()
    }

    fun getAllDeletedNotesSortedByTitleDESC(): LiveData<List<Note>> {
        return noteDao.getAllDeletedNotesByTitleDesc()
    }

    fun getAllDeletedNotesSortedByDate(): LiveData<List<Note>> {
        return noteDao.getAllDeletedNotesByDateAsc()
    }

    fun getAllDeletedNotesSortedByDateDESC(): LiveData<List<Note>> {
        return noteDao.getAllDeletedNotesByDateDesc()
    }
}
