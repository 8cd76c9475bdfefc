package com.norrilia.notecolor

import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import com.norrilia.notecolor.ads.AdsUtils
import com.norrilia.notecolor.ads.LoadAds
import com.norrilia.notecolor.utils.PrefManager

/**
 * BaseActivity - Base class for all activities in the application.
 *
 * Provides common functionality for ad loading across activities.
 * Implements interstitial ad loading with time-based criteria.
 *
 * @param isShowAd Flag to control whether interstitial ads should be shown for this activity
 */
open class BaseActivity(private val isShowAd: Boolean = true) : ComponentActivity() {

    private val TAG = "BaseActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadInterstitialAdWithCriteria()
    }

    /**
     * Loads interstitial ads based on time criteria and activity state.
     *
     * Implements business logic for determining when to show interstitial ads:
     * - Only for activities where the instance of base activity is used, Skips showing if ad is not required (isShowAd = false)
     * - Skips LanguageActivity while no language has been selected
     *
     * Handles first-time initialization on the first MainActivity launch.
     */
    private fun loadInterstitialAdWithCriteria() {
        try {
            if (isShowAd) {
                // The counter rises before the language check, so a skipped LanguageActivity still
                // counts as a tap.
                AdsUtils.ADS_TAP_COUNTER++
                val thisActivityName = this::class.simpleName
                Log.e(TAG, "This activity is implemented by: $thisActivityName")
                // Matching uses simple class names, so only that exact class is skipped, not its
                // subclasses.
                if (thisActivityName == LanguageActivity::class.simpleName) {
                    if (!PrefManager.isLanguageSelected(this)) {
                        return
                    }
                }
                val isMainActivity = thisActivityName == MainActivity::class.simpleName

                if (isMainActivity) {
                    // Runs only until the first-time initialization flag is stored
                    if (!PrefManager.isInitializedFirstTime(this)) {
                        // The first MainActivity launch starts the interstitial clock at zero
                        // taps, so no ad is considered until after this point.
                        AdsUtils.ADS_TAP_COUNTER = 0
                        PrefManager.setIsInitializedFirstTime(this, true)
                        PrefManager.setInterTimeToShow(this, System.currentTimeMillis())
                    }
                } else {
                    // MainActivity never reaches this branch, so it never triggers an interstitial
                    // itself.
                    if (AdsUtils.isTimeToShowInter(this@BaseActivity)) {
                        AdsUtils.handleCustomAutoShowInterstitialAd(this, object :
                            LoadAds.Companion.OnAdClosedListener {
                            override fun onAdClosed(isShowAD: Boolean) {
                                if (isShowAD) {
                                    // The counter and timestamp reset only when an ad was actually
                                    // shown; otherwise the next activity tries again.
                                    AdsUtils.ADS_TAP_COUNTER = 0
                                    PrefManager.setInterTimeToShow(
                                        this@BaseActivity,
                                        System.currentTimeMillis()
                                    )
                                }

                                // Check permission only on MainActivity
                                if (isMainActivity) {
                                    checkAndRequestPermission()
                                }

                            }
                        })
                    }
                }

            }
        } catch (e: Exception) {
            // Any ad or preference failure is swallowed so activity creation continues.
            e.printStackTrace()
        }
    }

    /**
     * Permission hook; currently does nothing.
     */
    private fun checkAndRequestPermission() {
    }
}
