package com.norrilia.notecolor.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.norrilia.notecolor.model.LocationModel
import com.norrilia.notecolor.model.Note

@Database(entities = [Note::class, LocationModel::class], version = 2, exportSchema = false)
@TypeConverters(Converters::class)
abstract class NoteDatabase: RoomDatabase() {
    companion object {
        /**
         * Makes a write to INSTANCE visible to threads that read it outside the lock.
         */
        @Volatile
        private var INSTANCE: NoteDatabase? = null
        /**
         * Same file name as NotesDatabaseHelper, so both open one SQLite file.
         */
        const val DATABASE_NAME = "notes.db"

        fun getInstance(context: Context): NoteDatabase {
            return INSTANCE ?: synchronized(this) {
                // The application context keeps the singleton from holding an Activity. A thread
                // that waited for the lock takes the instance the first one built.
                INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    NoteDatabase::class.java,
                    DATABASE_NAME
                ).addMigrations(MIGRATION_1_2)
                    .build()
                    .also { INSTANCE = it }
            }
        }

        // Migration from version 1 to version 2
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            // NOT NULL DEFAULT 0 gives every existing row the value 0, meaning off.
            override fun migrate(db: SupportSQLiteDatabase) {
                // Add the new column `isLocationReminderOn` to the `Note` table
                db.execSQL("ALTER TABLE Note ADD COLUMN isLocationReminderOn INTEGER NOT NULL DEFAULT 0")
            }
        }

    }

    abstract fun noteDao(): NoteDao
}
