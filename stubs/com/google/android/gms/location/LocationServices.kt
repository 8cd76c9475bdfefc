// Stand-in for the fused location entry point (play-services-location is not on the class path):
// clients that hand on to Android's LocationManager.
package com.google.android.gms.location

import android.content.Context

object LocationServices {
    @JvmStatic
    fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient =
        FusedLocationProviderClient(context)

    @JvmStatic
    fun getSettingsClient(context: Context): SettingsClient = SettingsClient()

    @JvmStatic
    fun getGeofencingClient(context: Context): GeofencingClient = GeofencingClient(context)
}
