// Stand-in for the Room backup/restore library's backup (not served here): writes every table of
// a Room database to a JSON file (table -> rows, column -> value, types kept), synchronously.
package ir.androidexception.roomdatabasebackupandrestore

import android.database.Cursor
import android.util.Base64
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

class Backup {
    /** Builder: database, path (a folder), fileName, listener; execute() does the work and returns when done. */
    class Init {
        private var database: RoomDatabase? = null
        private var path: String? = null
        private var fileName: String? = null
        private var listener: OnWorkFinishListener? = null

        fun database(database: RoomDatabase): Init = apply { this.database = database }

        fun path(path: String): Init = apply { this.path = path }

        fun fileName(fileName: String): Init = apply { this.fileName = fileName }

        fun onWorkFinishListener(listener: OnWorkFinishListener): Init = apply { this.listener = listener }

        fun execute() {
            val result = runCatching {
                val db = requireNotNull(database) { "No database given" }
                val folder = File(requireNotNull(path) { "No path given" })
                val file = File(folder, requireNotNull(fileName) { "No file name given" })
                if (!folder.isDirectory && !folder.mkdirs()) error("Cannot create folder $folder")
                file.writeText(dump(db.openHelper.readableDatabase).toString(), Charsets.UTF_8)
                file.absolutePath
            }
            result.fold(
                onSuccess = { listener?.onFinished(true, it) },
                onFailure = { listener?.onFinished(false, it.message ?: it.toString()) },
            )
        }
    }

    internal companion object {
        /** Tables Room or Android keep for themselves; they are neither saved nor restored. */
        val INTERNAL_TABLES = setOf("android_metadata", "sqlite_sequence", "room_master_table")

        const val BLOB_KEY = "blob"

        fun userTables(db: SupportSQLiteDatabase): List<String> {
            val names = mutableListOf<String>()
            db.query("SELECT name FROM sqlite_master WHERE type = 'table' ORDER BY name").use { c ->
                while (c.moveToNext()) {
                    val name = c.getString(0)
                    if (name !in INTERNAL_TABLES && !name.startsWith("sqlite_")) names.add(name)
                }
            }
            return names
        }

        fun quote(name: String) = "`" + name.replace("`", "``") + "`"

        fun dump(db: SupportSQLiteDatabase): JSONObject {
            val root = JSONObject()
            for (table in userTables(db)) {
                val rows = JSONArray()
                db.query("SELECT * FROM ${quote(table)}").use { c ->
                    while (c.moveToNext()) {
                        val row = JSONObject()
                        for (i in 0 until c.columnCount) row.put(c.getColumnName(i), cell(c, i))
                        rows.put(row)
                    }
                }
                root.put(table, rows)
            }
            return root
        }

        /** null, a whole number, a real number, a string, or a blob as {"blob": base64}. */
        private fun cell(c: Cursor, i: Int): Any = when (c.getType(i)) {
            Cursor.FIELD_TYPE_NULL -> JSONObject.NULL
            Cursor.FIELD_TYPE_INTEGER -> c.getLong(i)
            Cursor.FIELD_TYPE_FLOAT -> c.getDouble(i)
            Cursor.FIELD_TYPE_BLOB ->
                JSONObject().put(BLOB_KEY, Base64.encodeToString(c.getBlob(i), Base64.NO_WRAP))
            else -> c.getString(i)
        }
    }
}
