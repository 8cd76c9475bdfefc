// Stand-in for the geofencing event (play-services-location is not on the class path): read back
// from the extras the stand-in geofence monitor puts on the intent it sends.
package com.google.android.gms.location

import android.content.Intent
import android.location.Location
import androidx.core.content.IntentCompat

class GeofencingEvent private constructor(
    /** -1 when there is no error. */
    val errorCode: Int,
    val geofenceTransition: Int,
    val triggeringGeofences: List<Geofence>?,
    val triggeringLocation: Location?,
) {
    fun hasError(): Boolean = errorCode != NO_ERROR

    companion object {
        private const val NO_ERROR = -1
        private const val PREFIX = "com.norrilia.stubs.geofencing."
        private const val EXTRA_TRANSITION = PREFIX + "TRANSITION"
        private const val EXTRA_REQUEST_IDS = PREFIX + "REQUEST_IDS"
        private const val EXTRA_LOCATION = PREFIX + "LOCATION"
        private const val EXTRA_ERROR_CODE = PREFIX + "ERROR_CODE"

        /** The event an intent carries, or null if it carries none. */
        @JvmStatic
        fun fromIntent(intent: Intent?): GeofencingEvent? {
            if (intent == null) return null
            val hasTransition = intent.hasExtra(EXTRA_TRANSITION)
            val errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, NO_ERROR)
            if (!hasTransition && errorCode == NO_ERROR) return null
            return GeofencingEvent(
                errorCode = errorCode,
                geofenceTransition = intent.getIntExtra(EXTRA_TRANSITION, -1),
                triggeringGeofences = intent.getStringArrayListExtra(EXTRA_REQUEST_IDS)
                    ?.map { TriggeredGeofence(it) },
                triggeringLocation = IntentCompat.getParcelableExtra(intent, EXTRA_LOCATION, Location::class.java),
            )
        }

        internal fun write(intent: Intent, transition: Int, requestIds: List<String>, location: Location) {
            intent.putExtra(EXTRA_TRANSITION, transition)
            intent.putStringArrayListExtra(EXTRA_REQUEST_IDS, ArrayList(requestIds))
            intent.putExtra(EXTRA_LOCATION, location)
        }
    }
}
