/*
 * Shows a timed reminder notification for one note as a WorkManager coroutine job. doWork reads
 * the note id from the input data and loads the note on Dispatchers.Default. If the note is not
 * flagged deleted, it posts the note's title and first description entry. postNotification makes
 * sure the channel exists, strips checklist markers, and builds a tap intent to MainActivity with
 * the note id. It posts with that id as the notification id.
 */
package com.norrilia.notecolor.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.norrilia.notecolor.MainActivity
import com.norrilia.notecolor.R
import com.norrilia.notecolor.db.NoteDao
import com.norrilia.notecolor.db.NoteDatabase
import com.norrilia.notecolor.utils.PermissionUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReminderWorker(val context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {
    private val TAG = "ReminderWorker"

    /**
     * Keys of the worker's input Data; KEY_ID must be stored as an Int, because it is read with
     * getInt.
     */
    companion object {
        const val KEY_TITLE = "title"
        const val KEY_BODY = "body"
        const val KEY_ID = "id"
        const val KEY_TYPE = "TYPE"
    }

    override suspend fun doWork(): Result {
        return withContext(Dispatchers.Default) {
            try {
                val title = inputData.getString(KEY_TITLE)
                val body = inputData.getString(KEY_BODY)
                val type = inputData.getString(KEY_TYPE)
                // A missing id reads as 0 and is looked up like any other id.
                val id = inputData.getInt(KEY_ID, 0)
                val noteDao: NoteDao = NoteDatabase.getInstance(context).noteDao()

                val noteItem = noteDao.getNotesByIds(id)
                // A note flagged deleted is skipped without posting.
                if (!noteItem.isDeleted) {
                    // Only the first description entry is shown; an empty list throws here and
                    // ends in the catch below.
                    val desc = noteItem.description[0]
                    postNotification(noteItem.title, desc, id)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Success is returned even after an exception, so WorkManager does not retry a failed
            // reminder.
            return@withContext Result.success()
        }
    }

    fun postNotification(title: String, body: String, id: Int) {
        try {
            Log.e(TAG,"postNotification >>> $title ID >>> $id")
            val channelId = "note_reminder_channel"

            // The channel is created before posting, because on API 26+ a notification sent to a
            // channel that does not exist is not shown.
            createNotificationChannel()

            val intent = Intent(applicationContext, MainActivity::class.java).apply {
                // NEW_TASK with CLEAR_TASK launches MainActivity in a fresh task that reads
                // IS_FROM_VALUE and MY_NOTE_ID.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                putExtra("IS_FROM_VALUE", "NOTIFY")
                putExtra("MY_NOTE_ID", id)
            }

            val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // API 31+
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
            // The note id as request code gives each note its own PendingIntent and MY_NOTE_ID.
            val pendingIntent = PendingIntent.getActivity(applicationContext, id, intent, flags)

            // Checklist markers are removed, so "Buy milk###false" becomes "Buy milk". Unlike the
            // geofence path, the body is not decoded from HTML.
            val noteBody = if (body.contains("###")) {
                body.replace("###false", "").replace("###true", "")
            } else {body}

            val notification = NotificationCompat.Builder(applicationContext, channelId)
                .setContentTitle(title)
                .setContentText(noteBody)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_notes)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent)
                .build()

            // One notification per note: a new reminder for the same note replaces its old one.
            val notificationId = id
            // Without the notification permission, return leaves postNotification and nothing is
            // posted.
            with(NotificationManagerCompat.from(applicationContext)) {
                if (!PermissionUtils.isNotificationPermissionGranted(context)) {

                    return
                }
                notify(notificationId, notification)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The channel id here has to match the one postNotification passes to the builder, or the
     * notification goes to a channel that was never created.
     */
    private fun createNotificationChannel() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channelId = "note_reminder_channel"
                val channelName = "Note Reminder Channel"
                val channelDescription = "Channel for note reminders"
                val importance = NotificationManager.IMPORTANCE_DEFAULT
                val channel = NotificationChannel(channelId, channelName, importance).apply {
                    description = channelDescription
                }

                val notificationManager: NotificationManager =
                    applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.createNotificationChannel(channel)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
