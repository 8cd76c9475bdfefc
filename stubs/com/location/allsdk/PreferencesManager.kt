// Stand-in for the location-data SDK's preference flags (not served here): the location-on and
// first-run flags, stored in SharedPreferences.
package com.location.allsdk

import android.content.Context
import android.content.SharedPreferences

class PreferencesManager(context: Context) {
    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** False until putLocationOn(true). */
    val locationOn: Boolean
        get() = prefs.getBoolean(KEY_LOCATION_ON, false)

    fun putLocationOn(on: Boolean) {
        prefs.edit().putBoolean(KEY_LOCATION_ON, on).apply()
    }

    /** False until set. */
    var firstRun: Boolean
        get() = prefs.getBoolean(KEY_FIRST_RUN, false)
        set(value) {
            prefs.edit().putBoolean(KEY_FIRST_RUN, value).apply()
        }

    internal companion object {
        const val PREFS = "location_allsdk_stand_in"
        const val KEY_LOCATION_ON = "location_on"
        const val KEY_FIRST_RUN = "first_run"
    }
}
