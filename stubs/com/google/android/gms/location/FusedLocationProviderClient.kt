// Stand-in for the fused location client (play-services-location is not on the class path):
// last, current and updated positions all come from Android's LocationManager (GPS, then network).
package com.google.android.gms.location

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks

class FusedLocationProviderClient internal constructor(context: Context) {
    private val appContext: Context = context.applicationContext ?: context
    private val manager get() = Providers.manager(appContext)

    /** The LocationManager's last known fix (GPS, then network); null when it has none. */
    val lastLocation: Task<Location>
        get() = try {
            Tasks.forResult(Providers.lastKnown(manager))
        } catch (e: SecurityException) {
            Tasks.forException(e)
        }

    /** The next fix from the LocationManager; null if none comes within 30 s. */
    fun getCurrentLocation(priority: Int, cancellationToken: CancellationToken?): Task<Location> {
        val source =
            if (cancellationToken != null) TaskCompletionSource<Location>(cancellationToken)
            else TaskCompletionSource<Location>()
        val handler = Handler(Looper.getMainLooper())
        lateinit var listener: LocationListener
        val timeout = Runnable {
            manager.removeUpdates(listener)
            source.trySetResult(null)
        }
        listener = LocationListener { location ->
            manager.removeUpdates(listener)
            handler.removeCallbacks(timeout)
            source.trySetResult(location)
        }
        try {
            Providers.listen(manager, listener, Looper.getMainLooper())
        } catch (e: SecurityException) {
            return Tasks.forException(e)
        }
        handler.postDelayed(timeout, CURRENT_LOCATION_TIMEOUT_MILLIS)
        cancellationToken?.onCanceledRequested {
            manager.removeUpdates(listener)
            handler.removeCallbacks(timeout)
        }
        return source.task
    }

    /**
     * Passes every new fix to the callback on the looper (the calling thread's if null), until
     * removeLocationUpdates. Asking again with the same callback replaces the earlier request.
     */
    fun requestLocationUpdates(
        request: LocationRequest,
        callback: LocationCallback,
        looper: Looper?,
    ): Task<Void> {
        val target = looper ?: Looper.myLooper() ?: Looper.getMainLooper()
        val listener = LocationListener { location ->
            callback.onLocationResult(LocationResult.create(listOf(location)))
        }
        synchronized(listeners) {
            listeners.remove(callback)?.let { manager.removeUpdates(it) }
            try {
                Providers.listen(manager, listener, target)
            } catch (e: SecurityException) {
                manager.removeUpdates(listener)
                return Tasks.forException(e)
            }
            listeners[callback] = listener
        }
        return Tasks.forResult<Void>(null)
    }

    fun removeLocationUpdates(callback: LocationCallback): Task<Void> {
        synchronized(listeners) {
            listeners.remove(callback)?.let { manager.removeUpdates(it) }
        }
        return Tasks.forResult<Void>(null)
    }

    private companion object {
        const val CURRENT_LOCATION_TIMEOUT_MILLIS = 30_000L

        /** Per process, so any client can remove what another registered. */
        val listeners = HashMap<LocationCallback, LocationListener>()
    }
}
