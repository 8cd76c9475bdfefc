/*
 * Shows an onboarding screen that explains how to grant the draw-over-other-apps permission and
 * sends the user to the system overlay settings page. A tap on the button records the attempt. If
 * the permission is missing, the tap registers an app-ops watcher and then opens settings, and a
 * one-second timer opens a guide screen unless a result has already come back. When the watcher
 * sees the grant, it relaunches this activity with a flag in the intent, and onCreate then routes
 * straight onward. The onward route picks the location, language or main screen from stored
 * preferences, clearing the task each time.
 */
package com.norrilia.notecolor

import android.app.AppOpsManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.util.Log
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import com.norrilia.notecolor.ui.theme.NotesToDoListComposeTheme
import com.norrilia.notecolor.ui.theme.ColorBlack
import com.norrilia.notecolor.ui.theme.ColorF4F4F4
import com.norrilia.notecolor.ui.theme.ColorF9FAFD
import com.norrilia.notecolor.ui.theme.ColorPrimary
import com.norrilia.notecolor.ui.theme.UrbanistFont
import com.norrilia.notecolor.utils.AppConstant
import com.norrilia.notecolor.utils.HelperClass
import com.norrilia.notecolor.utils.PrefManager
import com.norrilia.notecolor.utils.Utils
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

class PermissionPage2Activity : BaseActivity(false) {

    private val TAG = "PermissionPage2Activity"
    /**
     * Kept so that onDestroy and the listener itself can stop the watcher. It stays null until the
     * button is tapped while the permission is missing.
     */
    private var appOps: AppOpsManager?= null
    /**
     * At most one watcher is held at a time. A new tap stops the previous one before the
     * replacement is stored.
     */
    private var onOpChangedListener: AppOpsManager.OnOpChangedListener? = null
    /**
     * Written by onActivityResult and read by the delayed runnable in openOverlayPermissionPage.
     * When it is true within the one-second window, the guide screen is skipped and the flag is
     * cleared again.
     */
    private var isBackFromOverlayPermissionPage = false
    /**
     * True only when the launching intent carries IS_CHECK_FOR_CONSENT, which the app-ops listener
     * adds when it relaunches this screen after a grant.
     */
    private var isCheckForConsentAfterOverlay = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // containsKey is checked first, so a missing extra leaves the default false. Any
            // failure while reading the extras is printed and also leaves it false.
            if (intent != null && intent.extras != null
                && intent.extras!!.containsKey(AppConstant.IS_CHECK_FOR_CONSENT)) {
                isCheckForConsentAfterOverlay = intent.extras?.getBoolean(AppConstant.IS_CHECK_FOR_CONSENT) ?: false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Routes onward before any content is set. nextScreen starts the next activity with
        // CLEAR_TASK, which finishes this instance's task, but setContent below still runs on it.
        if (isCheckForConsentAfterOverlay) checkAndMoveToNextScreen()
        enableEdgeToEdge()
        setContent {
            NotesToDoListComposeTheme() {
                Scaffold(modifier = Modifier.fillMaxSize(), containerColor = ColorF9FAFD) { innerPadding ->
                    OverlayPermissionPage(Modifier.padding(innerPadding))
                }
            }
        }
    }

    override fun onDestroy() {
        // The watcher would otherwise outlive this screen and relaunch it on a later grant.
        onOpChangedListener?.let { appOps?.stopWatchingMode(it) }
        super.onDestroy()
    }

    private fun checkAndMoveToNextScreen() {
        try {
            nextScreen()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Lays out a scrollable area with the image, heading and three numbered steps, with the button
     * below it. The button stays at the bottom because the scrollable column takes the remaining
     * height through weight 1f.
     */
    @Composable
    fun OverlayPermissionPage(modifier: Modifier = Modifier) {
        Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
            Column(modifier = Modifier.fillMaxSize().weight(1f).verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
                Image(painter = painterResource(R.drawable.img_permission_2), contentDescription = "My content description",
                    modifier = Modifier.fillMaxWidth().height(200.sdp).padding(horizontal = 10.sdp, vertical = 5.sdp), alignment = Alignment.Center)
                Spacer(modifier = Modifier.height(35.sdp))
                Text(stringResource(R.string.description_overlay_1_location),
                    modifier = Modifier.padding(horizontal = 20.sdp, vertical = 10.sdp), color = Color.Black, fontSize = 14.ssp,
                    fontWeight = FontWeight.Black, fontFamily = UrbanistFont, textAlign = TextAlign.Center)
                Spacer(modifier = Modifier.height(15.sdp))
                Box(modifier = Modifier.padding(horizontal = 15.sdp, vertical = 10.sdp)
                    .background(ColorF4F4F4, RoundedCornerShape(10.sdp)), contentAlignment = Alignment.TopStart) {
                    Column(modifier = Modifier.wrapContentHeight().padding(10.sdp),
                        verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
                        // Each step row gives the title its natural width and lets the description
                        // fill the rest of the row.
                        Row(modifier = Modifier.fillMaxWidth().padding(vertical = 5.sdp),
                            verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
                            Text(stringResource(R.string.title_step_1), modifier = Modifier.wrapContentWidth().wrapContentHeight().padding(start = 15.sdp),
                                color = ColorBlack, fontSize = 12.ssp, fontWeight = FontWeight.Bold, fontFamily = UrbanistFont, textAlign = TextAlign.Start)
                            Text(stringResource(R.string.desc_step_1), modifier = Modifier.fillMaxSize().padding(start = 7.sdp),
                                color = ColorBlack, fontSize = 12.ssp, fontWeight = FontWeight.W500, fontFamily = UrbanistFont, textAlign = TextAlign.Start)
                        }
                        Row(modifier = Modifier.fillMaxWidth().padding(vertical = 5.sdp),
                            verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
                            Text(stringResource(R.string.title_step_2), modifier = Modifier.wrapContentWidth().wrapContentHeight().padding(start = 15.sdp),
                                color = ColorBlack, fontSize = 12.ssp, fontWeight = FontWeight.Bold, fontFamily = UrbanistFont, textAlign = TextAlign.Start)
                            Text(stringResource(R.string.desc_step_2), modifier = Modifier.fillMaxSize().padding(start = 7.sdp),
                                color = ColorBlack, fontSize = 12.ssp, fontWeight = FontWeight.W500, fontFamily = UrbanistFont, textAlign = TextAlign.Start)
                        }
                        Row(modifier = Modifier.fillMaxWidth().padding(vertical = 5.sdp),
                            verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
                            Text(stringResource(R.string.title_step_3), modifier = Modifier.wrapContentWidth().wrapContentHeight().padding(start = 15.sdp),
                                color = ColorBlack, fontSize = 12.ssp, fontWeight = FontWeight.Bold, fontFamily = UrbanistFont, textAlign = TextAlign.Start)
                            Text(stringResource(R.string.desc_step_3), modifier = Modifier.fillMaxSize().padding(start = 7.sdp),
                                color = ColorBlack, fontSize = 12.ssp, fontWeight = FontWeight.W500, fontFamily = UrbanistFont, textAlign = TextAlign.Start)
                        }
                    }
                }
            }
            Button(onClick = { askForOverlayPermission() },
                modifier = Modifier.padding(start = 20.sdp, end = 20.sdp, top = 5.sdp, bottom = 5.sdp),
                shape = RoundedCornerShape(10.sdp), colors = ButtonDefaults.buttonColors(containerColor = ColorPrimary)) {
                ComposableSingletonsPermissionPage2ActivityKt.enableButtonLabel(this)
            }
            Spacer(modifier = Modifier.height(35.sdp))
        }
    }

    private fun askForOverlayPermission() {
        try {
            // Recorded on every tap, even when the permission is already held. In that case
            // the next screen opens.
            Utils.setCheckedOverlayOnce(true)
            if (!Settings.canDrawOverlays(this)) {
                // The ask count goes up only when the permission is missing, so taps after a grant
                // are not counted.
                Utils.increaseOverlayAskCount(this)
                overlayWithAppOpsManager()
            } else checkAndMoveToNextScreen()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Registers the watcher before opening settings, so a grant made while the user is still on
     * the settings page is noticed without waiting for an activity result.
     */
    private fun overlayWithAppOpsManager() {
        try {
            appOps = getSystemService(APP_OPS_SERVICE) as AppOpsManager
            appOps?.checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), packageName)
            appOps?.let {
                // A repeated tap replaces the earlier watcher rather than adding another.
                onOpChangedListener?.let { earlier -> it.stopWatchingMode(earlier) }
                // Restarts this screen once the overlay permission has been granted
                val listener = object : AppOpsManager.OnOpChangedListener {
                    override fun onOpChanged(op: String, packageName: String) {
                        // The callback can fire for any change of this op, including a revoke, so
                        // the mode is read again and anything other than MODE_ALLOWED is ignored.
                        // In that case the watcher stays in place for later changes.
                        if (appOps!!.checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(),
                                this@PermissionPage2Activity.packageName) != AppOpsManager.MODE_ALLOWED) return
                        // Stopped before the relaunch so that this watcher triggers at most one
                        // relaunch.
                        appOps?.stopWatchingMode(this)
                        // finish and startActivity are posted to the UI thread rather than being
                        // called on the callback's thread.
                        runOnUiThread {
                            try {
                                // Reuses this activity's own intent, so the relaunch opens this
                                // screen again with its existing extras plus IS_CHECK_FOR_CONSENT
                                // set to true. That value makes the new onCreate call nextScreen.
                                val i = intent
                                overridePendingTransition(0, 0)
                                i.putExtra(AppConstant.IS_CHECK_FOR_CONSENT, true)
                                // NEW_TASK with CLEAR_TASK replaces the whole task with the
                                // relaunched instance. NO_ANIMATION and the
                                // overridePendingTransition(0, 0) calls around finish and start
                                // suppress the transition animations.
                                i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                        Intent.FLAG_ACTIVITY_NO_ANIMATION or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                finish()
                                overridePendingTransition(0, 0)
                                startActivity(i)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
                onOpChangedListener = listener
                it.startWatchingMode(
                    AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, applicationContext.packageName,
                    listener)
            }
            // Reached only after the watcher is registered, so a grant cannot happen before it is
            // being watched.
            openOverlayPermissionPage(AppConstant.ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun openOverlayPermissionPage(requestCode: Int) {
        try {
            // The package: URI opens the overlay setting for this app directly.
            val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse(
                "package:" + applicationContext.packageName
            ))
            startActivityForResult(intent, requestCode)
            // A result left over from an earlier request does not count for this one.
            isBackFromOverlayPermissionPage = false
            // Example: if the user is still in settings 1000 ms after the page opens, the flag is
            // false and PermissionGuideNewActivity is started on top. If onActivityResult ran
            // within that second, the flag is true, so the guide is skipped and the flag is reset.
            Handler(Looper.getMainLooper()).postDelayed({
                if (!isBackFromOverlayPermissionPage) {
                    val i = Intent(this, PermissionGuideNewActivity::class.java)
                    // SINGLE_TOP keeps a second guide instance from being created when one is
                    // already at the top.
                    i.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                    startActivity(i)
                } else isBackFromOverlayPermissionPage = false
            }, 1000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Chooses the next screen from stored values, in order. It picks the location screen while
     * loc_count is below 1 (a missing value reads as 0), then the language screen if no language
     * has been chosen, otherwise the main screen. For example, loc_count 1 with a language saved
     * leads to MainActivity.
     */
    private fun nextScreen() {
        try {
            Log.e(TAG, "NEXT_SCREEN 0 >>> IS_DESTROYED >>> ${isDestroyed}")
            // Does nothing once the activity is destroyed, so a late call on a finished instance
            // starts no screen.
            if (!isDestroyed) {
                if (HelperClass.get_INT(
                        this@PermissionPage2Activity,
                        "loc_count",
                        0
                    ) < 1
                ) {
                    // Every branch uses CLEAR_TOP, NEW_TASK and CLEAR_TASK, so the chosen screen
                    // starts a fresh task and Back does not return here.
                    val i = Intent(this@PermissionPage2Activity, LocationActivity::class.java)
                    i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(i)
                } else if (!PrefManager.isLanguageSelected(this@PermissionPage2Activity)) {
                    val i = Intent(this@PermissionPage2Activity, LanguageActivity::class.java)
                    i.putExtra(AppConstant.IS_FROM_SPLASH, true)
                    i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(i)
                } else {
                    val i = Intent(this@PermissionPage2Activity, MainActivity::class.java)
                    i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(i)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Only the overlay request code is handled. Results for any other code pass through
            // the when with no effect.
            AppConstant.ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE -> {
                try {
                    // Set before the permission check so that the pending one-second timer skips
                    // the guide whether or not the permission was granted.
                    isBackFromOverlayPermissionPage = true
                    // The overlay settings page always returns RESULT_CANCELED, so the permission
                    // itself is checked. A grant while in settings is usually handled first by the
                    // app-ops listener's relaunch.
                    if (Settings.canDrawOverlays(this)) checkAndMoveToNextScreen()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Renders the page in the Compose preview on a Pixel 4 frame, using the same composable the
     * activity shows.
     */
    @Preview(showBackground = true, name = "Android", device = Devices.PIXEL_4)
    @Composable
    fun OverlayPermissionPagePreview() {
        NotesToDoListComposeTheme() {
            OverlayPermissionPage()
        }
    }
}
