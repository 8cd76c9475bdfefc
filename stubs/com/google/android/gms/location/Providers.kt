// Part of the play-services-location stand-in: reaching Android's LocationManager, GPS first and
// then the network provider.
package com.google.android.gms.location

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper

internal object Providers {
    private val ORDER = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)

    fun manager(context: Context): LocationManager =
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /** GPS and network, whichever of them this device has, in that order. */
    fun available(manager: LocationManager): List<String> {
        val all = manager.allProviders
        return ORDER.filter { it in all }
    }

    /** The GPS provider's last fix, else the network provider's, else null. */
    fun lastKnown(manager: LocationManager): Location? =
        available(manager).firstNotNullOfOrNull { manager.getLastKnownLocation(it) }

    /** Every fix from either provider, as soon as it comes, on the given looper. */
    fun listen(manager: LocationManager, listener: LocationListener, looper: Looper) {
        for (provider in available(manager)) {
            manager.requestLocationUpdates(provider, 0L, 0f, listener, looper)
        }
    }
}
