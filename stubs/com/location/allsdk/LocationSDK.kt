// Stand-in for the location-data SDK (not served here): collects and sends nothing; it only keeps
// its id and whether its partner SDKs were switched on, in SharedPreferences.
package com.location.allsdk

import android.content.Context
import android.content.SharedPreferences

class LocationSDK(context: Context) {
    private val appContext: Context = context.applicationContext
    private val prefs: SharedPreferences =
        appContext.getSharedPreferences(PreferencesManager.PREFS, Context.MODE_PRIVATE)

    fun init(context: Context, id: String) {
        prefs.edit().putString(KEY_ID, id).apply()
    }

    /**
     * Switches the partner SDKs on, but only while location permission is granted and the user's
     * answer, PreferencesManager.locationOn, is yes.
     */
    fun initializeAllSDKsSafely() {
        if (Utils.isLocationPermissionGranted(appContext) && PreferencesManager(appContext).locationOn) {
            prefs.edit().putBoolean(KEY_ENABLED, true).apply()
        }
    }

    /** Without consent nothing is switched on. */
    fun initializeWithoutConsentOutlogic() {}

    fun disableThirdPartySDKsSafely() {
        prefs.edit().putBoolean(KEY_ENABLED, false).apply()
    }

    private companion object {
        const val KEY_ID = "sdk_id"
        const val KEY_ENABLED = "partner_sdks_enabled"
    }
}
