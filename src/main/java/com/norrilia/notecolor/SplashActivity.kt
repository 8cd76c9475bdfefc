/*
 * Serves as the launch screen: it resets shared static flags, starts ad and consent setup, shows a
 * splash UI, then after a short delay sends the user to exactly one next activity. The choice
 * depends on stored privacy acceptance, the phone-call permission, overlay permission, a stored
 * location counter and whether a language was chosen. The activity finishes itself after each
 * hand-off, so it never stays behind in the back stack. While it is in front, a Home press or back
 * press finishes the whole task. The composable below draws either a looping animation or the
 * static app icon, above the app name.
 */
package com.norrilia.notecolor

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.ui.Modifier
import com.norrilia.notecolor.ads.AdsUtils
import com.norrilia.notecolor.ads.GoogleMobileAdsConsentManager
import com.norrilia.notecolor.homeclick.HomeWatcher
import com.norrilia.notecolor.ui.theme.NoteToDoListNoteTheme
import com.norrilia.notecolor.utils.AppConstant
import com.norrilia.notecolor.utils.AppEnum
import com.norrilia.notecolor.utils.HelperClass
import com.norrilia.notecolor.utils.PermissionUtils
import com.norrilia.notecolor.utils.PrefManager
import com.norrilia.notecolor.utils.Utils
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.norrilia.notecolor.ui.theme.UrbanistFont
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

/**
 * Sends the user on with a single delayed callback. All routing happens in moveToNextFlow, and
 * every open* method starts its target and then calls finish.
 */
class SplashActivity : ComponentActivity() {
    private val TAG = "SplashActivity"
    /**
     * Null until the first onResume. After that the same watcher is reused on each resume and
     * stopped in onDestroy.
     */
    private var homeWatcher: HomeWatcher? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // These static values are reset on every creation of the splash, before the ad and consent
        // calls below run.
        Utils.appStart = 0
        Utils.setFromPrivacy(0)
        Utils.setCheckedOverlayOnce(false)
        PermissionUtils.isBGLocationAskedOnce = false
        AdsUtils.IS_SPLASH_ACTIVITY = true

        AdsUtils.initializeAutoInterAds(this)

        setContent {
            NoteToDoListNoteTheme(
                useDarkTheme = false,
                useDynamicColors = false
            ) {
                Scaffold(modifier = Modifier.fillMaxSize()) { innerPadding ->
                    SplashPage(
                        modifier = Modifier.padding(innerPadding),
                        isPolicyAccepted = PrefManager.isPrivacyPolicyAccepted(this@SplashActivity)
                    )
                }
            }
            // Back finishes every activity in the task rather than only this one, so no screen
            // beneath the splash is shown.
            BackHandler(enabled = true) {
                finishAffinity() // Finish all activities
            }
        }
        // Consent setup is started here, and nextScreen is called straight after it without
        // waiting for a consent result.
        GoogleMobileAdsConsentManager.getInstance(applicationContext)
            .initializeConsent(this@SplashActivity)
        nextScreen()
    }

    private fun nextScreen() {
        try {
            // Only when the policy is accepted does this write back the sort option and preload an
            // ad. In that case the wait is also longer.
            val isPrivacy = PrefManager.isPrivacyPolicyAccepted(this@SplashActivity)
            if (isPrivacy) {
                // Stores the sort option in use (date modified when none was chosen yet)
                PrefManager.setSelectedSortOptions(
                    this@SplashActivity, PrefManager.getSelectedSortOptions(this@SplashActivity))
                AdsUtils.preLoadCustomAutoInterstitialAd(this@SplashActivity)
            }

            // For example, on a first launch with no acceptance stored, the route is chosen after
            // 1000 ms. Once the policy is accepted it waits 2300 ms.
            var nextFlowMoveDelay = 1000L
            if (isPrivacy) {
                nextFlowMoveDelay = 2300L
            }
            // The callback is posted on the main looper and not removed on destroy. Each open*
            // method therefore checks isDestroyed before starting an activity.
            Handler(Looper.getMainLooper()).postDelayed({
                moveToNextFlow()
            }, nextFlowMoveDelay)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns true only when CALL_PHONE is currently granted to this app. A declared but not
     * granted permission gives false.
     */
    fun checkPhonePermission(activity: Activity): Boolean {
        return activity.checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * The checks run in order. If privacy is not accepted or phone is not granted, it goes to
     * PermissionPage1; if overlay is not allowed, to PermissionPage2; if loc_count is below 1, to
     * LocationActivity; if no language is chosen, to LanguageActivity; otherwise to MainActivity.
     * For example, a user with everything granted but no stored loc_count reads the default 0 and
     * lands on LocationActivity.
     */
    private fun moveToNextFlow() {
        val isPrivacy = PrefManager.isPrivacyPolicyAccepted(this@SplashActivity)
        val isPhonePermissionGranted = checkPhonePermission(this@SplashActivity)
        if (isPrivacy && isPhonePermissionGranted) {
            val canDrawOverlay = Utils.canDrawOverlays(this@SplashActivity)
            if (canDrawOverlay) {
                if (HelperClass.get_INT(this@SplashActivity, "loc_count", 0) < 1) {
                    openLocationPage()
                } else {
                    if (!PrefManager.isLanguageSelected(this@SplashActivity)) {
                        openLanguagePage()
                    } else {
                        openMainPage()
                    }
                }
            } else {
                openOverlayPage()
            }
        } else {
            openPermissionPage()
        }
    }

    /**
     * Logs only and starts no activity.
     */
    private fun openPrivacyPage() {
        Log.e(TAG, "LAUNCH >>> PRIVACY_PAGE")
    }

    private fun openPermissionPage() {
        Log.e(TAG, "LAUNCH >>> PERMISSION_PAGE")
        // Starting and then finishing removes the splash from the back stack. The isDestroyed
        // check skips both if the activity is already gone.
        if (!isDestroyed) {
            startActivity(Intent(this@SplashActivity, PermissionPage1Activity::class.java))
            finish()
        }
    }

    private fun openOverlayPage() {
        Log.e(TAG, "LAUNCH >>> OVERLAY_PAGE")
        if (!isDestroyed) {
            startActivity(Intent(this@SplashActivity, PermissionPage2Activity::class.java))
            finish()
        }
    }

    private fun openLocationPage() {
        // The log also shows the stored loc_accept value, which defaults to 0 when it is absent.
        Log.e(
            TAG,
            "LAUNCH >>> LOCATION_PAGE" + HelperClass.get_INT(this@SplashActivity, "loc_accept", 0)
        )
        if (!isDestroyed) {
            startActivity(Intent(this@SplashActivity, LocationActivity::class.java))
            finish()
        }
    }

    private fun openLanguagePage() {
        Log.e(TAG, "LAUNCH >>> LANGUAGE_PAGE")
        if (!isDestroyed) {
            // The extra marks that the language screen was opened from the splash.
            startActivity(Intent(this@SplashActivity, LanguageActivity::class.java)
                .putExtra(AppConstant.IS_FROM_SPLASH, true))
            finish()
        }
    }

    private fun openMainPage() {
        Log.e(TAG, "LAUNCH >>> MAIN_PAGE >>> IS_DESTROYED >>> $isDestroyed")
        if (!isDestroyed) {
            startActivity(Intent(this@SplashActivity, MainActivity::class.java))
            finish()
        }
    }

    private fun setHomeButtonPressListener() {
        try {
            // Creates the watcher only when none exists and stores it through also. Later calls
            // reuse the same instance.
            val mHomeWatcher = homeWatcher ?: HomeWatcher(this@SplashActivity, this@SplashActivity).also { homeWatcher = it }
            mHomeWatcher.setOnHomePressedListener(object : HomeWatcher.OnHomePressedListener {
                override fun onHomePressed() {
                    finishAffinity()
                }

                override fun onHomeLongPressed() {
                    finishAffinity()
                }
            })
            mHomeWatcher.startWatch()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onResume() {
        super.onResume()
        // Runs on every resume; the one watcher is started once. A Home press or long press
        // finishes every activity in this task.
        setHomeButtonPressListener()
    }

    override fun onDestroy() {
        // Stops the watcher before the activity is torn down. This is a no-op if onResume never
        // ran.
        homeWatcher?.stopWatch()
        super.onDestroy()
    }
}

/**
 * Stateless splash content. The caller decides which branch to show by passing isPolicyAccepted.
 */
@Composable
fun SplashPage(modifier: Modifier = Modifier, isPolicyAccepted: Boolean = false) {
    Column(
        modifier = modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (isPolicyAccepted) {
            // Loads the raw Lottie resource. The progress state replays it Int.MAX_VALUE times, so
            // it keeps looping for as long as the splash is visible.
            val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.animation_hii))
            val progress by animateLottieCompositionAsState(composition, isPlaying = true, iterations = Int.MAX_VALUE)
            // scale(1.7f) draws the animation larger than its 160.sdp layout box, without changing
            // the space it takes in the column.
            LottieAnimation(composition, progress, modifier = Modifier.width(160.sdp).height(160.sdp).scale(1.7f))
        } else {
            // FillBounds stretches the icon to the 125.sdp square, minus the 10.sdp padding,
            // whatever its own aspect ratio.
            Image(painter = painterResource(id = R.drawable.app_icon), contentDescription = "My content description",
                modifier = Modifier
                    .width(125.sdp)
                    .height(125.sdp)
                    .padding(10.sdp),
                contentScale = ContentScale.FillBounds
            )
        }

        Text(
            stringResource(id = R.string.in_app_name),
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(3.sdp),
            color = Color.Black,
            fontSize = 16.ssp,
            fontWeight = FontWeight.Bold,
            fontFamily = UrbanistFont,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Uses the default isPolicyAccepted of false, so the preview shows the icon branch.
 */
@Preview(name = "Splash", showBackground = false)
@Composable
fun SplashPagePreview() {
    NoteToDoListNoteTheme {
        SplashPage()
    }
}
