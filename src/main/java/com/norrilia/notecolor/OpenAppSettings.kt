/*
 * Callback that closes the location rationale and opens this app's system details screen through a
 * launcher. The result comes back to whatever registered that launcher.
 */
package com.norrilia.notecolor

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import com.norrilia.notecolor.ads.AdsUtils

// Open settings
private class OpenAppSettings(
    private val activity: Activity,
    private val launcherFromRationalSettings: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val isShowLocationRational: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        isShowLocationRational.value = false
        val intent =
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                // A package URI carrying the app's own package name makes the settings screen open
                // on this app's page.
                data = Uri.fromParts("package", activity.packageName, null)
            }

        launcherFromRationalSettings.launch(intent)
        AdsUtils.enableDisableAppOpenAds(false)
    }
}
