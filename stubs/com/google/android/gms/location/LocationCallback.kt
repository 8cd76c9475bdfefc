// Stand-in for the fused location callback (play-services-location is not on the class path):
// hears each batch of fixes the stand-in client passes on.
package com.google.android.gms.location

abstract class LocationCallback {
    open fun onLocationResult(locationResult: LocationResult) {}
}
