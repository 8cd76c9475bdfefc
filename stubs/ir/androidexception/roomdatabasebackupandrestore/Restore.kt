// Stand-in for the Room backup/restore library's restore (not served here): reads a file written
// by Backup and replaces the rows of each table it names, in one transaction, synchronously.
package ir.androidexception.roomdatabasebackupandrestore

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.util.Base64
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import org.json.JSONObject
import java.io.File

class Restore {
    /** Builder: database, backupFilePath, listener; execute() does the work and returns when done. */
    class Init {
        private var database: RoomDatabase? = null
        private var backupFilePath: String? = null
        private var listener: OnWorkFinishListener? = null

        fun database(database: RoomDatabase): Init = apply { this.database = database }

        fun backupFilePath(backupFilePath: String): Init = apply { this.backupFilePath = backupFilePath }

        fun onWorkFinishListener(listener: OnWorkFinishListener): Init = apply { this.listener = listener }

        fun execute() {
            val result = runCatching {
                val db = requireNotNull(database) { "No database given" }
                val file = File(requireNotNull(backupFilePath) { "No backup file path given" })
                val backup = JSONObject(file.readText(Charsets.UTF_8))
                val restored = load(db.openHelper.writableDatabase, backup)
                // Room learns of the new rows, so observed queries run again.
                db.invalidationTracker.refreshVersionsAsync()
                "Restored $restored rows from ${file.absolutePath}"
            }
            result.fold(
                onSuccess = { listener?.onFinished(true, it) },
                onFailure = { listener?.onFinished(false, it.message ?: it.toString()) },
            )
        }
    }

    private companion object {
        fun columns(db: SupportSQLiteDatabase, table: String): Set<String> {
            val names = mutableSetOf<String>()
            db.query("PRAGMA table_info(${Backup.quote(table)})").use { c ->
                val nameIndex = c.getColumnIndexOrThrow("name")
                while (c.moveToNext()) names.add(c.getString(nameIndex))
            }
            return names
        }

        /** Replaces the rows of every table named in the backup that the database has. */
        fun load(db: SupportSQLiteDatabase, backup: JSONObject): Int {
            val tables = Backup.userTables(db).toSet()
            var count = 0
            db.beginTransaction()
            try {
                for (table in backup.keys()) {
                    if (table !in tables) continue
                    val known = columns(db, table)
                    val rows = backup.getJSONArray(table)
                    db.delete(table, null, null)
                    for (r in 0 until rows.length()) {
                        val row = rows.getJSONObject(r)
                        val values = ContentValues()
                        for (column in row.keys()) {
                            if (column in known) put(values, column, row.get(column))
                        }
                        db.insert(table, SQLiteDatabase.CONFLICT_REPLACE, values)
                        count++
                    }
                }
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
            return count
        }

        private fun put(values: ContentValues, column: String, value: Any?) {
            when (value) {
                null, JSONObject.NULL -> values.putNull(column)
                is Int -> values.put(column, value.toLong())
                is Long -> values.put(column, value)
                is Number -> values.put(column, value.toDouble())
                is Boolean -> values.put(column, if (value) 1L else 0L)
                is JSONObject -> values.put(column, Base64.decode(value.getString(Backup.BLOB_KEY), Base64.NO_WRAP))
                else -> values.put(column, value.toString())
            }
        }
    }
}
