/*
 * Callback that first closes the consent dialog, then branches on the current location permission.
 * If it is granted, it marks consent as given and runs the caller's turn-on action. Otherwise it
 * asks for fine and coarse location through the supplied launcher. The answer to that request goes
 * to the callback that registered the launcher, not back into this class.
 */
package com.norrilia.notecolor

import android.Manifest
import android.app.Activity
import android.util.Log
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import com.norrilia.notecolor.ads.AdsUtils
import com.norrilia.notecolor.utils.PermissionUtils

// Turn consent on if location permission is granted, otherwise request it
internal class LocationPermissionRequest(
    private val activity: Activity,
    private val onFinalTurnOnClick: () -> Unit,
    private val locationPermissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    private val showConsentDialog: MutableState<Boolean>,
    private val isConsentGiven: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showConsentDialog.value = false
        if (PermissionUtils.isLocationPermissionGranted(activity)) {
            // Consent is set before onFinalTurnOnClick runs, so that callback already sees it as
            // true.
            isConsentGiven.value = true
            onFinalTurnOnClick()
            Log.e("TAG", "SwitchConsentLayout >>> GRANTED")
        } else {
            locationPermissionLauncher.launch(
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            )
            AdsUtils.enableDisableAppOpenAds(false)
            Log.e("TAG", "SwitchConsentLayout >>> REQUESTED")
        }
    }
}
