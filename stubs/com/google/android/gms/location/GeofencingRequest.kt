// Stand-in for the geofencing request (play-services-location is not on the class path): the
// geofences to add and which transitions the position at adding time may trigger.
package com.google.android.gms.location

class GeofencingRequest private constructor(
    val geofences: List<Geofence>,
    val initialTrigger: Int,
) {
    class Builder {
        private val geofences = mutableListOf<Geofence>()
        private var initialTrigger = INITIAL_TRIGGER_ENTER or INITIAL_TRIGGER_DWELL

        fun addGeofence(geofence: Geofence): Builder = apply { geofences.add(geofence) }

        fun addGeofences(geofences: List<Geofence>): Builder = apply { this.geofences.addAll(geofences) }

        fun setInitialTrigger(initialTrigger: Int): Builder = apply { this.initialTrigger = initialTrigger }

        fun build(): GeofencingRequest {
            require(geofences.isNotEmpty()) { "No geofence has been added to this request." }
            return GeofencingRequest(geofences.toList(), initialTrigger)
        }
    }

    companion object {
        const val INITIAL_TRIGGER_ENTER = 1
        const val INITIAL_TRIGGER_EXIT = 2
        const val INITIAL_TRIGGER_DWELL = 4
    }
}
