// Stand-in for the fused location result (play-services-location is not on the class path): the
// fixes delivered together, oldest first.
package com.google.android.gms.location

import android.location.Location

class LocationResult private constructor(val locations: List<Location>) {
    /** The newest fix, or null if there is none. */
    val lastLocation: Location?
        get() = locations.lastOrNull()

    companion object {
        @JvmStatic
        fun create(locations: List<Location>): LocationResult = LocationResult(locations.toList())
    }
}
