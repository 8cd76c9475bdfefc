/*
 * Decides whether the app should prompt for location or phone-state permission. Each permission
 * has its own deny counter in a private SharedPreferences file. Each shouldAsk method resets its
 * counter when the permission is held and increments it whenever it returns true. It returns false
 * once the counter has reached two while the system shows no rationale. Other methods report
 * whether location or notification permission is currently granted.
 */
package com.norrilia.notecolor.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class PermissionUtils {
    companion object {

        private const val PR_TAG = "NotesToDoList_PERMISSION_PREF"
        private const val PREF_LOCATION_DENY_COUNT = "location_permission_deny_count"
        private const val PREF_PHONE_STATE_DENY_COUNT = "phone_state_permission_deny_count"
        /**
         * Held only in memory, so it returns to false whenever the process restarts.
         */
        var isBGLocationAskedOnce: Boolean = false

        private fun incrementLocationDenyCount(context: Context) {
            val preferences = context.getSharedPreferences(PR_TAG, Context.MODE_PRIVATE)
            val denyCount = preferences.getInt(PREF_LOCATION_DENY_COUNT, 0)
            // A missing key counts as 0, so the first increment stores 1.
            preferences.edit().putInt(PREF_LOCATION_DENY_COUNT, denyCount + 1).apply()
        }

        private fun getDenyLocationCount(context: Context): Int {
            val preferences = context.getSharedPreferences(PR_TAG, Context.MODE_PRIVATE)
            return preferences.getInt(PREF_LOCATION_DENY_COUNT, 0)
        }

        /**
         * Clearing to 0 starts the count over if the permission is later revoked.
         */
        private fun resetDenyLocationCount(activity: Activity) {
            activity.getSharedPreferences(PR_TAG, Context.MODE_PRIVATE).edit()
                .putInt(PREF_LOCATION_DENY_COUNT, 0).apply()
        }

        private fun incrementPhoneStateDenyCount(context: Context) {
            val preferences = context.getSharedPreferences(PR_TAG, Context.MODE_PRIVATE)
            val denyCount = preferences.getInt(PREF_PHONE_STATE_DENY_COUNT, 0)
            preferences.edit().putInt(PREF_PHONE_STATE_DENY_COUNT, denyCount + 1).apply()
        }

        private fun getDenyPhoneStateCount(context: Context): Int {
            val preferences = context.getSharedPreferences(PR_TAG, Context.MODE_PRIVATE)
            return preferences.getInt(PREF_PHONE_STATE_DENY_COUNT, 0)
        }

        private fun resetDenyPhoneStateCount(activity: Activity) {
            activity.getSharedPreferences(PR_TAG, Context.MODE_PRIVATE).edit()
                .putInt(PREF_PHONE_STATE_DENY_COUNT, 0).apply()
        }

        /**
         * True when either fine or coarse location is held. shouldAskForLocationPermissions is
         * stricter and treats location as granted only when both are held.
         */
        fun isLocationPermissionGranted(activity: Activity): Boolean {
            return ActivityCompat.checkSelfPermission(
                activity,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(
                activity,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        }

        fun shouldAskForLocationPermissions(activity: Activity): Boolean {
            val fineLocationPermissionStatus = ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            val coarseLocationPermissionStatus = ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            val isFineLocationPermissionGranted =
                fineLocationPermissionStatus == PackageManager.PERMISSION_GRANTED
            val isCoarseLocationPermissionGranted =
                coarseLocationPermissionStatus == PackageManager.PERMISSION_GRANTED

            // Both must be granted to skip prompting. With only coarse granted, control falls
            // through to the rationale and counter checks.
            return if (isFineLocationPermissionGranted && isCoarseLocationPermissionGranted) {
                Log.e("TAG", "shouldAskForLocationPermissions >>> PERMISSION_GRANTED")
                resetDenyLocationCount(activity)
                false
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) || ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            ) {
                // The system offers a rationale after a plain denial. This branch therefore asks
                // again and increments, whatever the stored count is.
                Log.e("TAG", "shouldAskForLocationPermissions >>> PERMISSION_DENIED_ONCE")
                incrementLocationDenyCount(activity)
                true
            } else if (getDenyLocationCount(activity) >= 2) {
                // Reached only when no rationale is shown and the counter is at least 2. Starting
                // from 0, two such calls return true and store 1 and then 2, and the third call
                // lands here and returns false.
                Log.e("TAG", "shouldAskForLocationPermissions >>> PERMISSION_DENIED_TWICE_OR_MORE")
                false
            } else {
                // No rationale is shown both before the first request and after a permanent
                // denial. Incrementing here is what eventually reaches the threshold checked
                // above.
                Log.e("TAG", "shouldAskForLocationPermissions >>> PERMISSION_CAN_BE_ASKED")
                incrementLocationDenyCount(activity)
                true
            }
        }

        /**
         * Makes the same three-way decision as the location check, for READ_PHONE_STATE alone. It
         * uses its own counter, so the two counters never affect each other.
         */
        fun shouldAskForPhonePermissions(activity: Activity): Boolean {
            // Check if the READ_PHONE_STATE permission is granted
            val phoneStatePermissionStatus =
                ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
            val isPhoneStatePermissionGranted =
                phoneStatePermissionStatus == PackageManager.PERMISSION_GRANTED

            return if (isPhoneStatePermissionGranted) {
                Log.e("TAG", "shouldAskForPhonePermissions >>> PERMISSION_GRANTED")
                resetDenyPhoneStateCount(activity)
                false
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    Manifest.permission.READ_PHONE_STATE
                )
            ) {
                Log.e("TAG", "shouldAskForPhonePermissions >>> PERMISSION_DENIED_ONCE")
                incrementPhoneStateDenyCount(activity)
                true
            } else if (getDenyPhoneStateCount(activity) >= 2) {
                Log.e("TAG", "shouldAskForPhonePermissions >>> PERMISSION_DENIED_TWICE_OR_MORE")
                false
            } else {
                Log.e("TAG", "shouldAskForPhonePermissions >>> PERMISSION_CAN_BE_ASKED")
                incrementPhoneStateDenyCount(activity)
                true
            }
        }

        /**
         * Before Android 13 (TIRAMISU) notifications need no runtime grant, so true is returned
         * there without a check.
         */
        fun isNotificationPermissionGranted(context: Context): Boolean {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ActivityCompat.checkSelfPermission(
                    context,
                    Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
            } else {
                true
            }
        }
    }
}
