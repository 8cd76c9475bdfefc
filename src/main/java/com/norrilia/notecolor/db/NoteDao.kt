/*
 * Declares the Room queries over the Note and LocationModel tables. Notes are soft-deleted by
 * setting isDeleted to 1 and stamping deletionTimestamp, and the list queries split on that flag
 * into live and deleted notes, while deleteNote removes the row for good. LiveData results re-emit
 * when their tables change, the suspend methods run as coroutines, and the plain methods that
 * return neither block the calling thread.
 */
package com.norrilia.notecolor.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.norrilia.notecolor.model.LocationModel
import com.norrilia.notecolor.model.Note

@Dao
interface NoteDao {

    @Insert
    suspend fun insertAll(notes: List<Note>)

    @Query("SELECT * FROM Note WHERE isDeleted = 0")
    fun getAllNotes(): LiveData<List<Note>>

    @Query("SELECT * FROM Note WHERE isDeleted = 1")
    fun getAllDeletedNotes(): LiveData<List<Note>>

    @Insert
    suspend fun insertNote(note: Note)

    @Insert
    suspend fun insertLocation(locationModel: LocationModel)

    /**
     * Counts rows whose coordinates match exactly as doubles, so a point that differs only in its
     * last digit counts as new; callers compare the count with zero.
     */
    @Query("SELECT count(0) FROM LocationModel WHERE lat = :latitude AND lng = :longitude")
    suspend fun isLocationAdded(latitude: Double, longitude: Double): Int

    @Update
    suspend fun updateLocation(locationModel: LocationModel)

    @Query("DELETE FROM LocationModel WHERE id = :ids")
    suspend fun deleteLocation(ids: Int)

    @Query("SELECT * FROM LocationModel")
    fun getAllLocations(): LiveData<List<LocationModel>>

    /**
     * Neither suspend nor LiveData, so this and the other plain methods below run on whatever
     * thread calls them.
     */
    @Query("SELECT * FROM Note WHERE id = :id")
    fun getNotesByIds(id: Int): Note

    @Query("SELECT * FROM Note WHERE id IN (:ids)")
    fun getNotesListByIds(ids: List<Int>): List<Note>

    /**
     * Returns every non-deleted note; no reminder column is tested here.
     */
    @Query("SELECT * FROM Note WHERE isDeleted = 0")
    fun getNotesWithReminders(): List<Note>

    @Query("SELECT * FROM Note WHERE isDeleted = 0 AND isLocationReminderOn = 1")
    fun getNotesWithRemindersAndLocation(): List<Note>


    @Query("SELECT * FROM note where id = :ids")
    suspend fun getNote(ids: Int): Note

    @Update
    suspend fun updateNote(note: Note)

    @Query("DELETE FROM note where id = :ids")
    suspend fun deleteNote(ids: Int)

    /**
     * Only clears the flag; deletionTimestamp keeps its old value.
     */
    @Query("UPDATE note SET isDeleted = 0 WHERE id = :id")
    suspend fun restoreNoteById(id: Int)

    /**
     * Soft delete: the row stays and shows up in the deleted-note queries instead.
     */
    @Query("UPDATE note SET isDeleted = 1, deletionTimestamp = :timestamp WHERE id = :id")
    suspend fun markNoteAsDeleted(id: Int, timestamp: Long)

    /**
     * Gives the highest id across all notes, deleted ones included.
     */
    @Query("SELECT id FROM Note ORDER BY id DESC LIMIT 1")
    fun getLastItemId(): Int

    // Sorting notes by title in ascending order
    @Query("SELECT * FROM note WHERE isDeleted = 0 ORDER BY title ASC ")
    fun getAllNotesSortedByTitleAsc(): LiveData<List<Note>>

    // Sorting notes by title in descending order
    @Query("SELECT * FROM note WHERE isDeleted = 0 ORDER BY title DESC")
    fun getAllNotesSortedByTitleDesc(): LiveData<List<Note>>

    // Sorting notes by date in ascending order
    @Query("SELECT * FROM note WHERE isDeleted = 0 ORDER BY date ASC")
    fun getAllNotesSortedByDateAsc(): LiveData<List<Note>>

    // Sorting notes by date in descending order
    @Query("SELECT * FROM note WHERE isDeleted = 0 ORDER BY date DESC")
    fun getAllNotesSortedByDateDesc(): LiveData<List<Note>>

    // Sorting notes by title in ascending order
    @Query("SELECT * FROM note WHERE isDeleted = 1 ORDER BY title ASC ")
    fun getAllDeletedNotesByTitleAsc(): LiveData<List<Note>>

    // Sorting notes by title in descending order
    @Query("SELECT * FROM note WHERE isDeleted = 1 ORDER BY title DESC")
    fun getAllDeletedNotesByTitleDesc(): LiveData<List<Note>>

    // Sorting notes by date in ascending order
    @Query("SELECT * FROM note WHERE isDeleted = 1 ORDER BY date ASC")
    fun getAllDeletedNotesByDateAsc(): LiveData<List<Note>>

    // Sorting notes by date in descending order
    @Query("SELECT * FROM note WHERE isDeleted = 1 ORDER BY date DESC")
    fun getAllDeletedNotesByDateDesc(): LiveData<List<Note>>
}
