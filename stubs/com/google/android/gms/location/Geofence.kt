// Stand-in for the geofence type (play-services-location is not on the class path): a circular
// region with an id, the transitions it reports and how long it lasts.
package com.google.android.gms.location

import android.os.SystemClock

interface Geofence {
    val requestId: String

    class Builder {
        private var requestId: String? = null
        private var latitude = Double.NaN
        private var longitude = Double.NaN
        private var radiusMeters = Float.NaN
        private var durationMillis = NEVER_EXPIRE
        private var transitionTypes = 0

        fun setRequestId(requestId: String): Builder = apply { this.requestId = requestId }

        fun setCircularRegion(latitude: Double, longitude: Double, radius: Float): Builder = apply {
            this.latitude = latitude
            this.longitude = longitude
            this.radiusMeters = radius
        }

        /** Milliseconds from now, or NEVER_EXPIRE. */
        fun setExpirationDuration(durationMillis: Long): Builder = apply { this.durationMillis = durationMillis }

        fun setTransitionTypes(transitionTypes: Int): Builder = apply { this.transitionTypes = transitionTypes }

        fun build(): Geofence {
            val id = requireNotNull(requestId) { "Request ID not set." }
            require(transitionTypes != 0) { "Transitions types not set." }
            require(!latitude.isNaN() && !longitude.isNaN() && radiusMeters > 0f) { "Geofence region not set." }
            require(durationMillis == NEVER_EXPIRE || durationMillis >= 0) { "Expiration not set." }
            val expiresAt =
                if (durationMillis == NEVER_EXPIRE) Long.MAX_VALUE
                else SystemClock.elapsedRealtime() + durationMillis
            return CircularGeofence(id, latitude, longitude, radiusMeters, transitionTypes, expiresAt)
        }
    }

    companion object {
        const val GEOFENCE_TRANSITION_ENTER = 1
        const val GEOFENCE_TRANSITION_EXIT = 2
        const val GEOFENCE_TRANSITION_DWELL = 4
        const val NEVER_EXPIRE = -1L
    }
}

internal class CircularGeofence(
    override val requestId: String,
    val latitude: Double,
    val longitude: Double,
    val radiusMeters: Float,
    val transitionTypes: Int,
    /** SystemClock.elapsedRealtime() at which it lapses. */
    val expiresAtElapsed: Long,
) : Geofence {
    override fun toString() = "Geofence[$requestId @ $latitude,$longitude r=${radiusMeters}m]"
}

/** A geofence known only by its id, as read back from a geofencing event. */
internal class TriggeredGeofence(override val requestId: String) : Geofence {
    override fun toString() = "Geofence[$requestId]"
}
