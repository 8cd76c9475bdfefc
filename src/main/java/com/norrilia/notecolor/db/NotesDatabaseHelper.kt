/*
 * Opens the notes.db file through plain SQLite with a fixed version 1 schema and reads its note
 * rows into Note objects. onCreate builds the table, onUpgrade drops and rebuilds it, and
 * getAllNotes opens its own connection, copies each non-deleted row and closes everything before
 * returning.
 */
package com.norrilia.notecolor.db

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.norrilia.notecolor.model.Note

class NotesDatabaseHelper(context: Context) :
    SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    companion object {
        /**
         * Same file name as the Room database, so both open the same notes.db file.
         */
        const val DATABASE_NAME = "notes.db"
        const val DATABASE_VERSION = 1

        const val TABLE_NAME = "note"

        const val COLUMN_ID = "id"
        const val COLUMN_TYPE = "type"
        const val COLUMN_TITLE = "title"
        const val COLUMN_DESCRIPTION = "description"
        const val COLUMN_DATE = "date"
        const val COLUMN_LOCATION = "location"
        const val COLUMN_LAT = "lat"
        const val COLUMN_LNG = "lng"
        const val COLUMN_ISDELETE = "isDeleted"
        const val COLUMN_DELETETIME = "deletionTimestamp"
        const val COLUMN_ISREMINDER = "isReminder"
        const val COLUMN_NOTESTYLE = "noteStyle"
    }

    // Called when the database is created for the first time
    override fun onCreate(db: SQLiteDatabase) {
        // id is the only column with constraints; every other column may hold NULL.
        val createTableQuery = "CREATE TABLE $TABLE_NAME (" +
                "$COLUMN_ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "$COLUMN_TYPE INTEGER," +
                "$COLUMN_TITLE TEXT," +
                "$COLUMN_DESCRIPTION TEXT," +
                "$COLUMN_DATE TEXT," +
                "$COLUMN_LOCATION TEXT," +
                "$COLUMN_LAT REAL," +
                "$COLUMN_LNG REAL," +
                "$COLUMN_ISDELETE INTEGER," +
                "$COLUMN_DELETETIME INTEGER," +
                "$COLUMN_ISREMINDER INTEGER," +
                "$COLUMN_NOTESTYLE TEXT)"
        db.execSQL(createTableQuery)
    }

    // Called when database version is incremented
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Any version change discards every stored note, because the table is dropped before
        // onCreate makes it again empty.
        db.execSQL("DROP TABLE IF EXISTS $TABLE_NAME")
        onCreate(db)
    }

    // Fetch non-deleted notes from the local database
    fun getAllNotes(context: Context): List<Note> {
        // A second helper is built from the passed context rather than using this one; the
        // connection it opens is closed at the end.
        val db = NotesDatabaseHelper(context).readableDatabase  // Open Database
        // No selection, grouping or order, so every row comes back, deleted ones included, in
        // whatever order SQLite returns them.
        val cursor: Cursor = db.query(
            TABLE_NAME,
            arrayOf(
                COLUMN_ID, COLUMN_TYPE, COLUMN_TITLE, COLUMN_DESCRIPTION,
                COLUMN_DATE, COLUMN_LOCATION, COLUMN_LAT, COLUMN_LNG,
                COLUMN_ISDELETE, COLUMN_DELETETIME, COLUMN_ISREMINDER
            ), null, null, null, null, null
        )

        val notesList = mutableListOf<Note>()

        while (cursor.moveToNext()) {
            val id = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_ID))
            val type = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_TYPE))
            val title = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TITLE))
            val description = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_DESCRIPTION))
            val date = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_DATE))
            val location = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_LOCATION))
            val lat = cursor.getDouble(cursor.getColumnIndexOrThrow(COLUMN_LAT))
            val lng = cursor.getDouble(cursor.getColumnIndexOrThrow(COLUMN_LNG))
            val isDelete = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_ISDELETE))
            val deleteTime = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_DELETETIME))
            val isReminder = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_ISREMINDER))

            // Note takes the description as a list, so the single stored text becomes a
            // one-element list.
            val descriptionList = arrayListOf(description)

            // Deleted rows are dropped here, after all columns were read, because the query itself
            // did not exclude them.
            if(isDelete == 1){
                continue
            }
            // Passes false where the row's isDeleted value would go, since only rows whose value
            // is not 1 get here; isReminder becomes true only for the stored value 1, so 0 or 2
            // both give false.
            val note = Note(
                id, type, title, descriptionList, date, location, lat, lng, false, deleteTime, isReminder == 1
            )

            notesList.add(note)
        }

        // The cursor and the connection are closed only after the loop has read every row.
        cursor.close()
        db.close()
        return notesList
    }
}
