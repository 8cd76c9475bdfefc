// Stand-in for the fused location request (play-services-location is not on the class path): the
// priority and intervals a caller asks for; the stand-in client passes on every fix it gets.
package com.google.android.gms.location

class LocationRequest private constructor() {
    var priority: Int = Priority.PRIORITY_BALANCED_POWER_ACCURACY
    var interval: Long = DEFAULT_INTERVAL_MILLIS
    var fastestInterval: Long = DEFAULT_INTERVAL_MILLIS / 6

    class Builder(private val priority: Int, private val intervalMillis: Long) {
        private var minUpdateIntervalMillis: Long = intervalMillis

        constructor(intervalMillis: Long) : this(Priority.PRIORITY_BALANCED_POWER_ACCURACY, intervalMillis)

        fun setMinUpdateIntervalMillis(millis: Long): Builder = apply { minUpdateIntervalMillis = millis }

        fun build(): LocationRequest = LocationRequest().also {
            it.priority = priority
            it.interval = intervalMillis
            it.fastestInterval = minUpdateIntervalMillis
        }
    }

    companion object {
        private const val DEFAULT_INTERVAL_MILLIS = 3_600_000L

        const val PRIORITY_HIGH_ACCURACY = Priority.PRIORITY_HIGH_ACCURACY
        const val PRIORITY_BALANCED_POWER_ACCURACY = Priority.PRIORITY_BALANCED_POWER_ACCURACY
        const val PRIORITY_LOW_POWER = Priority.PRIORITY_LOW_POWER

        @JvmStatic
        fun create(): LocationRequest = LocationRequest()
    }
}
