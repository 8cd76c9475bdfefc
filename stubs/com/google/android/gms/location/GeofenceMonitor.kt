// Part of the play-services-location stand-in: the per-process geofence registry, checked against
// each LocationManager position; transitions go out through the registered PendingIntents.
package com.google.android.gms.location

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.os.Looper
import android.os.SystemClock

/** Listens to the LocationManager while any geofence is registered; sends ENTER and EXIT events. */
internal object GeofenceMonitor {
    class Entry(
        val fence: CircularGeofence,
        val pendingIntent: PendingIntent,
        val initialTrigger: Int,
        /** Whether the last position was inside; null before the first one. */
        var inside: Boolean? = null,
    )

    private val entries = mutableListOf<Entry>()
    private var context: Context? = null
    private var listener: LocationListener? = null

    fun add(appContext: Context, request: GeofencingRequest, pendingIntent: PendingIntent) {
        val fences = request.geofences.map {
            it as? CircularGeofence ?: throw IllegalArgumentException("Geofence must come from Geofence.Builder")
        }
        val manager = Providers.manager(appContext)
        synchronized(this) {
            if (context !== appContext) {
                // A new application object means a new process (as between tests): start afresh.
                entries.clear()
                stopIfIdle()
                context = appContext
            }
            if (listener == null) {
                val l = LocationListener { onLocation(it) }
                try {
                    Providers.listen(manager, l, Looper.getMainLooper())
                } catch (e: SecurityException) {
                    manager.removeUpdates(l)
                    throw e
                }
                listener = l
            }
            for (fence in fences) {
                // Adding an id again replaces the earlier geofence.
                entries.removeAll { it.fence.requestId == fence.requestId }
                entries.add(Entry(fence, pendingIntent, request.initialTrigger))
            }
        }
        // The position already known counts for the initial trigger.
        Providers.lastKnown(manager)?.let { onLocation(it) }
    }

    fun remove(predicate: (Entry) -> Boolean) {
        synchronized(this) {
            entries.removeAll(predicate)
            stopIfIdle()
        }
    }

    private fun stopIfIdle() {
        if (entries.isNotEmpty()) return
        val l = listener ?: return
        context?.let { Providers.manager(it).removeUpdates(l) }
        listener = null
    }

    /**
     * Only ENTER and EXIT ever come out of this check, so a DWELL transition type or a DWELL
     * initial trigger never produces an event, unlike Google Play services, which reports DWELL
     * once a device has stayed inside for the loitering delay.
     */
    private fun transition(entry: Entry, nowInside: Boolean): Int? {
        val was = entry.inside
        entry.inside = nowInside
        val initial = entry.initialTrigger
        return when {
            was == null && nowInside && initial and GeofencingRequest.INITIAL_TRIGGER_ENTER != 0 ->
                Geofence.GEOFENCE_TRANSITION_ENTER
            was == null && !nowInside && initial and GeofencingRequest.INITIAL_TRIGGER_EXIT != 0 ->
                Geofence.GEOFENCE_TRANSITION_EXIT
            was == false && nowInside -> Geofence.GEOFENCE_TRANSITION_ENTER
            was == true && !nowInside -> Geofence.GEOFENCE_TRANSITION_EXIT
            else -> null
        }?.takeIf { entry.fence.transitionTypes and it != 0 }
    }

    private fun onLocation(location: Location) {
        // (pending intent, transition) -> ids, in registration order.
        val events = LinkedHashMap<Pair<PendingIntent, Int>, MutableList<String>>()
        val target: Context
        synchronized(this) {
            target = context ?: return
            val now = SystemClock.elapsedRealtime()
            entries.removeAll { it.fence.expiresAtElapsed <= now }
            for (entry in entries) {
                val distance = FloatArray(1)
                Location.distanceBetween(
                    location.latitude, location.longitude,
                    entry.fence.latitude, entry.fence.longitude, distance,
                )
                val kind = transition(entry, distance[0] <= entry.fence.radiusMeters) ?: continue
                events.getOrPut(entry.pendingIntent to kind) { mutableListOf() }.add(entry.fence.requestId)
            }
            stopIfIdle()
        }
        for ((key, ids) in events) {
            val fillIn = Intent().also { GeofencingEvent.write(it, key.second, ids, location) }
            try {
                key.first.send(target, 0, fillIn)
            } catch (e: PendingIntent.CanceledException) {
                remove { it.pendingIntent == key.first }
            }
        }
    }
}
