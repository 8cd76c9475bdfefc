// Stand-in for the location settings check (play-services-location is not on the class path):
// the request lists location requests, and the check always succeeds.
package com.google.android.gms.location

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class LocationSettingsRequest private constructor(val locationRequests: List<LocationRequest>) {
    class Builder {
        private val requests = mutableListOf<LocationRequest>()

        fun addLocationRequest(request: LocationRequest): Builder = apply { requests.add(request) }

        fun build(): LocationSettingsRequest = LocationSettingsRequest(requests.toList())
    }
}

class LocationSettingsResponse internal constructor()

class SettingsClient internal constructor() {
    fun checkLocationSettings(request: LocationSettingsRequest): Task<LocationSettingsResponse> =
        Tasks.forResult(LocationSettingsResponse())
}
