/*
 * Turns geofence broadcasts into notifications for notes whose location reminder is on. onReceive
 * reads the GeofencingEvent and drops errored events. postNotificationList then collects the
 * numeric request ids of the geofences that were entered, and in a coroutine loads each note,
 * posts it and clears its reminder flag. postNotification opens the channel, builds a tap intent
 * to MainActivity that carries the note id, and posts under that id. Exceptions are caught and
 * printed at each level, so one bad event or note stops only its own work.
 */
package com.norrilia.notecolor.receiver

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.Html
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.norrilia.notecolor.MainActivity
import com.norrilia.notecolor.R
import com.norrilia.notecolor.db.NoteDao
import com.norrilia.notecolor.db.NoteDatabase
import com.norrilia.notecolor.utils.PermissionUtils
import com.norrilia.notecolor.utils.Utils
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Each broadcast is handled on its own; the receiver keeps no state beyond the log tag.
 */
class GeofenceBroadcastReceiver : BroadcastReceiver() {
    private val TAG = "GeofenceBroadcastReceiver"

    override fun onReceive(context: Context, intent: Intent) {
        try {
            // fromIntent gives null for an intent that holds no geofencing event, and such an
            // intent is ignored.
            val geofencingEvent = GeofencingEvent.fromIntent(intent)
            if (geofencingEvent != null) {
                // An event with an error carries no usable geofences, so nothing is posted for it.
                if (geofencingEvent.hasError()) {
                    return
                }
                postNotificationList(context, geofencingEvent)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun postNotificationList(
        context: Context,
        geofencingEvent: GeofencingEvent
    ) {
        try {
            // A null list skips all work; the size log then prints "null".
            val triggeringGeofences = geofencingEvent.triggeringGeofences
            Log.e(TAG,"ADD_LOCATION_GEO_FENCING >>> Geofence >>> GEO_FENCE_LIST_SIZE >>> ${triggeringGeofences?.size}")
            if (triggeringGeofences != null) {
                val idList = ArrayList<Int>()
                triggeringGeofences.forEach {
                    val reqId = it.requestId
                    Log.e(TAG,"ADD_LOCATION_GEO_FENCING >>> Geofence >>> REQ_ID >>> $reqId")

                    // Get the transition type.
                    val transition = geofencingEvent.geofenceTransition
                    Log.e(
                        TAG,
                        "ADD_LOCATION_GEO_FENCING >>> Geofence >>> transition detected: $transition"
                    )


                    // Test that the reported transition was of interest.
                    if (transition == Geofence.GEOFENCE_TRANSITION_ENTER) {
                        // Request ids are read as decimal note ids, so "42" becomes note 42; a
                        // non-numeric id makes parseInt throw, and the outer catch then drops the
                        // whole event, including ids already collected.
                        if (!Utils.isEmptyVal(reqId)) {
                            idList.add(Integer.parseInt(reqId))
                        }
                    }
                }
                Log.e(TAG,"ADD_LOCATION_GEO_FENCING >>> postNotificationList >>> ${idList.size}")
                // Every collected id is looked up, so each entered note is handled.
                if (idList.isNotEmpty()) {
                    // The DAO is fetched on the broadcast thread, but every query runs inside the
                    // launched coroutine.
                    val noteDao: NoteDao = NoteDatabase.getInstance(context).noteDao()

                    // launch returns at once, so onReceive finishes before any note is read; the
                    // work is not bound to any lifecycle scope.
                    GlobalScope.launch { for (noteId in idList) { try {
                        val noteItem = noteDao.getNotesByIds(noteId)
                        // The flag is cleared after posting, so a note's location reminder fires
                        // once until something turns it back on; without the notification
                        // permission nothing is posted and the reminder stays on.
                        if (noteItem.isLocationReminderOn && PermissionUtils.isNotificationPermissionGranted(context)) {
                            // Only the first description entry is shown, without a checklist
                            // item's "###true"/"###false" marker.
                            val desc = noteItem.description[0].replace("###false", "").replace("###true", "")
                            postNotification(context,noteItem.id,noteItem.title,desc)
                            // The flag is cleared in memory first and only takes effect once
                            // updateNote writes the note back.
                            noteItem.isLocationReminderOn = false
                            noteDao.updateNote(noteItem)
                        }

                    } catch (e: Exception) {
                        // A note that is gone or has no text is skipped; the others are handled.
                        e.printStackTrace()
                    } } }

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * The description may hold HTML, which is flattened to plain text before posting;
     * "<b>Milk</b>" becomes "Milk".
     */
    fun postNotification(context: Context, noteId: Int,noteTitle: String,noteDes: String) {
        try {
            val noteText = Html.fromHtml(noteDes, Html.FROM_HTML_MODE_LEGACY).toString()
            Log.e(TAG,"ADD_LOCATION_GEO_FENCING >>> Geofence >>> ID >>> $noteId TITLE >>> $noteTitle BODY >>> $noteText")
            val channelId = "note_location_reminder_channel"
            // Calling this on every post does no harm, because re-creating a channel with an
            // existing id does not reset the user's settings for it.
            createNotificationChannel(context,channelId)

            // Create Intent for opening the app when notification is clicked
            val intent = Intent(context, MainActivity::class.java).apply {
                // CLEAR_TASK together with NEW_TASK starts MainActivity in a fresh task, so it
                // reads these extras on launch.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                putExtra("IS_FROM_VALUE", "NOTIFY")
                putExtra("MY_NOTE_ID", noteId)
            }


            // From API 31 a PendingIntent must declare its mutability. UPDATE_CURRENT swaps the
            // extras of an existing PendingIntent that has the same request code.
            val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // API 31+
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
            // Create PendingIntent to be used when the notification is clicked
            val pendingIntent: PendingIntent = PendingIntent.getActivity(context, noteId, intent, flags)


            // Build the notification
            val notification = NotificationCompat.Builder(context, channelId)
                .setContentTitle(noteTitle)
                .setContentText(noteText)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_notes)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent)
                .build()


            val notificationId: Int = noteId
            with(NotificationManagerCompat.from(context)) {
                // The permission is checked again here, so a direct call without it posts nothing;
                // return leaves postNotification.
                if (!PermissionUtils.isNotificationPermissionGranted(context)) {

                    return
                }
                // ReminderWorker also posts under the note id with no tag, so a location reminder
                // and a timed reminder for the same note replace each other.
                notify(notificationId, notification)
            }


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Before API 26 there are no channels, and the builder's priority is used instead of the
     * channel importance.
     */
    private fun createNotificationChannel(context: Context,channelId: String) {
        try {
            // Create the NotificationChannel, but only on API 26+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channelName = "Note Reminder Channel"
                val channelDescription = "Channel for note reminders"
                val importance = NotificationManager.IMPORTANCE_DEFAULT
                val channel = NotificationChannel(channelId, channelName, importance).apply {
                    description = channelDescription
                }

                val notificationManager: NotificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.createNotificationChannel(channel)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
