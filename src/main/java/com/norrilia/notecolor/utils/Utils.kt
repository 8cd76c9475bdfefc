/*
 * Gathers helpers shared by several screens, plus start-up flags kept only in memory, which reset
 * when the process restarts. The two reminder functions read the note's title, text and chosen
 * place from a NoteViewModel when they are called, so the model must already hold those values.
 * Time reminders go through WorkManager, keyed by note id; location reminders go through the Play
 * services geofencing client, also keyed by note id.
 */
package com.norrilia.notecolor.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.Geocoder
import android.net.Uri
import android.provider.Settings
import android.util.Log
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.norrilia.notecolor.ads.AdsUtils
import com.norrilia.notecolor.db.NoteViewModel
import com.norrilia.notecolor.receiver.GeofenceBroadcastReceiver
import com.norrilia.notecolor.service.ReminderWorker
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * App-wide helpers and the flags shared by the start-up pages.
 */
object Utils {
    /**
     * Opened by openPrivacyPolicyLink in whichever app handles ACTION_VIEW.
     */
    const val PRIVACY_POLICY_URL =
        "https://www.privacypolicycenter.com/view_custom.php?v=b200Zzcwc09nUXk5cGFQSEYyN21TUT09&n=Notes"

    /** Days a note stays in the trash. */
    const val TRASH_DAYS = 30

    /**
     * Plain fields, not saved: each new process starts with 0 and false.
     */
    var appStart = 0
    private var fromPrivacy = 0
    private var checkedOverlayOnce = false

    fun isEmptyVal(text: String?): Boolean = AdsUtils.isEmptyVal(text)

    fun isNetworkAvailable(context: Context?): Boolean = AdsUtils.isNetworkAvailable(context)

    /** The date and time of [timeInMillis] in the forms the reminder sheet reads back. */
    fun getDateTimePair(timeInMillis: Long): Pair<String, String> {
        // Locale.US keeps the digits and AM/PM fixed whatever the device language, and both use
        // the device time zone; hh is the 12-hour clock, so five past three in the afternoon gives
        // 03:05 PM.
        val date = Date(timeInMillis)
        return Pair(
            SimpleDateFormat("dd/MM/yyyy", Locale.US).format(date),
            SimpleDateFormat("hh:mm a", Locale.US).format(date)
        )
    }

    fun getAddressFromLatLng(context: Context, latitude: Double, longitude: Double): String {
        return try {
            // This call blocks the calling thread. It asks for one result at most; a null or empty
            // list gives "No address found", an IOException gives the other message, and any other
            // exception passes to the caller.
            val addresses = Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1)
            if (addresses?.isNotEmpty() == true) {
                addresses[0].getAddressLine(0) ?: "No address found"
            } else {
                "No address found"
            }
        } catch (e: IOException) {
            e.printStackTrace()
            "Geocoder not available"
        }
    }

    /** Whole days left before a note deleted at [deletionTimestamp] leaves the trash. */
    fun calculateDaysLeft(deletionTimestamp: Long): Int {
        // toDays truncates, so a part day counts as none gone. Example: deleted 29.5 days ago
        // gives daysGone 29 and 1 day left; after 31 days the sum is -1, which is raised to 0.
        val daysGone = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - deletionTimestamp)
        return (TRASH_DAYS - daysGone).toInt().coerceAtLeast(0)
    }

    fun canDrawOverlays(context: Context): Boolean = Settings.canDrawOverlays(context)

    /**
     * Gives the same answer as canDrawOverlays.
     */
    fun isOverlayPermissionGranted(context: Context): Boolean = canDrawOverlays(context)

    /**
     * Held in memory only, so it is false again after a process restart.
     */
    fun isCheckedOverlayOnce(): Boolean = checkedOverlayOnce

    fun setCheckedOverlayOnce(isChecked: Boolean) {
        checkedOverlayOnce = isChecked
    }

    fun increaseOverlayAskCount(context: Context) {
        // Adds one to the count kept by PrefManager.
        PrefManager.setOverlayAskCount(context, PrefManager.getOverlayAskCount(context) + 1)
    }

    fun setFromPrivacy(value: Int) {
        fromPrivacy = value
    }

    /** Radius of a note's location reminder, in metres. */
    const val GEOFENCE_RADIUS_METERS = 100f

    /**
     * Schedules the note's time reminder: ReminderWorker runs after [delaySeconds] and posts the
     * note's notification. One reminder per note: a new time replaces the old one.
     */
    fun addTimeReminder(activity: Activity, noteViewModel: NoteViewModel, delaySeconds: Long, timePicked: Long, noteId: Int) {
        // The delay counts from the moment of the call, so the caller must turn the picked time
        // into seconds from now. Title and body are copied into the input data here; later edits
        // to the note do not reach this request unless it is scheduled again.
        val request = OneTimeWorkRequestBuilder<ReminderWorker>()
            .setInitialDelay(delaySeconds, TimeUnit.SECONDS)
            .setInputData(
                workDataOf(
                    ReminderWorker.KEY_ID to noteId,
                    ReminderWorker.KEY_TITLE to noteViewModel.titleText.value,
                    ReminderWorker.KEY_BODY to noteViewModel.descriptionText.value
                )
            )
            .build()
        // timePicked appears only in this log line; the schedule uses delaySeconds alone.
        Log.e("Utils", "ADD_TIME_REMINDER >>> ID >>> $noteId AT >>> $timePicked IN >>> $delaySeconds s")
        // The name is built from the note id, so with REPLACE, scheduling note 7 again cancels the
        // pending "reminder_7" work and enqueues the new request.
        WorkManager.getInstance(activity.applicationContext)
            .enqueueUniqueWork("reminder_$noteId", ExistingWorkPolicy.REPLACE, request)
    }

    /**
     * Registers a geofence around the note's place (request id = note id); entering it sends the
     * event to GeofenceBroadcastReceiver.
     */
    @SuppressLint("MissingPermission")
    fun addLocationGeoFencing(activity: Activity, noteViewModel: NoteViewModel, noteId: Int) {
        // Returns without adding anything when no place is selected.
        val latLng = noteViewModel.selectedLatLng.value ?: return
        // Never expires, and fires on entry only; leaving the circle sends nothing.
        val geofence = Geofence.Builder()
            .setRequestId("$noteId")
            .setCircularRegion(latLng.latitude, latLng.longitude, GEOFENCE_RADIUS_METERS)
            .setExpirationDuration(Geofence.NEVER_EXPIRE)
            .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER)
            .build()
        // INITIAL_TRIGGER_ENTER fires at once if the device is already inside the circle when the
        // fence is added.
        val request = GeofencingRequest.Builder()
            .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
            .addGeofence(geofence)
            .build()
        // Mutable, so the geofencing service can add the event to it.
        val pendingIntent = PendingIntent.getBroadcast(
            activity.applicationContext, noteId,
            Intent(activity.applicationContext, GeofenceBroadcastReceiver::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )
        // The note id is also the PendingIntent request code, so each note gets its own intent and
        // a repeat call for that note updates it. The caller must already hold location
        // permission; if adding fails, the stack trace is printed and nothing else happens.
        LocationServices.getGeofencingClient(activity).addGeofences(request, pendingIntent)
            .addOnSuccessListener { Log.e("Utils", "ADD_LOCATION_GEO_FENCING >>> ADDED >>> $noteId") }
            .addOnFailureListener { it.printStackTrace() }
    }

    fun openPrivacyPolicyLink(activity: Activity) {
        // Any exception, such as no app able to open the link, is printed and swallowed, so the
        // tap does nothing.
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(PRIVACY_POLICY_URL)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
