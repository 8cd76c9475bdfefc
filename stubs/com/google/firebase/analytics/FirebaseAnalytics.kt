// Stand-in for Firebase Analytics (not served here): sends nothing; the last logged events are
// kept in memory for inspection.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle

class FirebaseAnalytics private constructor() {
    /** The most recent events, oldest first (at most MAX_EVENTS). */
    val loggedEvents: List<Pair<String, Bundle?>>
        get() = synchronized(events) { events.toList() }

    private val events = ArrayDeque<Pair<String, Bundle?>>()

    fun logEvent(name: String, params: Bundle?) {
        synchronized(events) {
            events.addLast(name to params?.let { Bundle(it) })
            while (events.size > MAX_EVENTS) events.removeFirst()
        }
    }

    companion object {
        private const val MAX_EVENTS = 50
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
