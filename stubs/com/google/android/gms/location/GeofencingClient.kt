// Stand-in for the geofencing client (play-services-location is not on the class path): geofences
// are kept per process and checked against each position the LocationManager delivers.
package com.google.android.gms.location

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class GeofencingClient internal constructor(context: Context) {
    private val appContext: Context = context.applicationContext ?: context

    /**
     * Starts watching the request's geofences; transitions are sent through pendingIntent (which
     * must be mutable to receive the event extras). Needs fine location permission.
     */
    fun addGeofences(request: GeofencingRequest, pendingIntent: PendingIntent): Task<Void> {
        if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            return Tasks.forException(
                ApiException(Status(GEOFENCE_INSUFFICIENT_LOCATION_PERMISSION, "Fine location permission is not granted"))
            )
        }
        return try {
            GeofenceMonitor.add(appContext, request, pendingIntent)
            Tasks.forResult<Void>(null)
        } catch (e: SecurityException) {
            Tasks.forException(e)
        }
    }

    fun removeGeofences(pendingIntent: PendingIntent): Task<Void> {
        GeofenceMonitor.remove { it.pendingIntent == pendingIntent }
        return Tasks.forResult<Void>(null)
    }

    fun removeGeofences(requestIds: List<String>): Task<Void> {
        val ids = requestIds.toSet()
        GeofenceMonitor.remove { it.fence.requestId in ids }
        return Tasks.forResult<Void>(null)
    }

    private companion object {
        const val GEOFENCE_INSUFFICIENT_LOCATION_PERMISSION = 1004
    }
}
