/*
 * Holds process-wide helpers and shared state for the Mobile Ads SDK and an automatic
 * interstitial. initializeAllAdsConfigs runs SDK setup once per process. The preload and show
 * paths check the ads-free flag, GoogleMobileAdsConsentManager's canRequestAds() and connectivity
 * before passing the ad unit id from R.string.custom_auto_ads_interstitial to the LoadAds
 * singleton. isTimeToShowInter combines a stored last-show time with ADS_TAP_COUNTER, and
 * initializeAutoInterAds resets both along with the ad state held in LoadAds.
 */
package com.norrilia.notecolor.ads

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.util.Log
import android.webkit.WebView
import com.norrilia.notecolor.R
import com.norrilia.notecolor.utils.PrefManager
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.interstitial.InterstitialAd

class AdsUtils {
    companion object {
        /**
         * isTimeToShowInter needs at least this many counted taps before it can return true once a
         * last-show time is stored.
         */
        private const val MIN_TAP_COUNTER = 10
        /**
         * Minimum gap between the stored last-show time and now, 60,000 ms (one minute), that
         * isTimeToShowInter requires.
         */
        private const val MIN_DURATION_TO_SHOW_INTER = 60000 // mil seconds
        private val TAG = "AdsUtils"

        // to initialize ads configs only once
        private var isInitializedCalledOnce = false

        /**
         * Reset to 0 by initializeAutoInterAds; isTimeToShowInter requires at least
         * MIN_TAP_COUNTER (10).
         */
        var ADS_TAP_COUNTER: Int = 0

        /**
         * Written in this class only by enableDisableAppOpenAds, which stores the inverse of its
         * argument.
         */
        var IS_SPLASH_ACTIVITY: Boolean = false

        /**
         * When true, the preload and show paths here and in LoadAds skip ad work, and the show
         * paths report false to the listener.
         */
        var isAppAdsFree: Boolean = false
        private var interstitialAd: InterstitialAd? = null


        /**
         * Treats null, empty, whitespace-only and the literal text null as empty; trim drops every
         * char up to space, so " null\n" also returns true.
         */
        fun isEmptyVal(text: String?): Boolean {
            return if (text == null || text == "") {
                true
            } else {
                text.trim { it <= ' ' } == "null" || text.trim { it <= ' ' }.isEmpty()
            }
        }

        /**
         * Returns true only when an active network exists, reports available and is connected; a
         * null context or any thrown exception gives false.
         */
        fun isNetworkAvailable(context: Context?): Boolean {
            try {
                if (context != null) {
                    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    return connectivityManager.activeNetworkInfo != null && connectivityManager.activeNetworkInfo
                        ?.isAvailable == true && connectivityManager.activeNetworkInfo!!
                        .isConnected
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }

        fun initializeAllAdsConfigs(context: Context?) {
            try {
                // The flag is set only after initializeMobileAdsSDK returns, so every later call
                // in the process does nothing.
                if (!isInitializedCalledOnce) {
                    initializeMobileAdsSDK(context?.applicationContext)
                    isInitializedCalledOnce = true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun initializeMobileAdsSDK(applicationContext: Context?) {
            try {
                // From API 28 two processes cannot share a WebView data directory, so a process
                // whose name differs from the package name gets its own suffix, before any WebView
                // is created there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val processName = Application.getProcessName()
                    if (applicationContext?.packageName != processName) {
                        WebView.setDataDirectorySuffix(processName)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                applicationContext?.let {
                    MobileAds.initialize(it) {}
                }


                // The request configuration is applied even when applicationContext is null, since
                // only initialize sits inside let.
                val configuration = RequestConfiguration.Builder().setTestDeviceIds(
                    testDeviceIdList
                ).build()
                MobileAds.setRequestConfiguration(configuration)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Builds a new list on each read, so each caller gets its own mutable list.
         */
        private val testDeviceIdList: MutableList<String>
            get() {
                val testDeviceIds: MutableList<String> = ArrayList()
                try {
                    testDeviceIds.add("10E2BB95741487BC039592103D646B54")
                    testDeviceIds.add("9EBCB9EC358CC7ACE0D5AE4E9658AA3D")
                    testDeviceIds.add("C78D0863CCE2A66B0102E909D6050A6F")
                    testDeviceIds.add("3610D7581BD63E2E4312DA1ACBBF943F")
                    testDeviceIds.add("AB322912271B7CDE490294BB69B36806")
                    testDeviceIds.add("DBF6C4C8E84A1A7FA368979DF8B75419")
                    testDeviceIds.add("14114DC42F2C41363F12BB352E068E5F")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return testDeviceIds
            }

        fun preLoadCustomAutoInterstitialAd(activity: Activity?) {
            if (!isAppAdsFree) {
                if (activity != null) {
                    val context: Context = activity
                    Log.e(
                        TAG,
                        "preLoadInterstitialAd >>> ON_INTER >>> CAN_REQ_ADS >>> " + GoogleMobileAdsConsentManager.getInstance(
                            context
                        ).canRequestAds()
                    )
                    if (GoogleMobileAdsConsentManager.getInstance(context).canRequestAds() && isNetworkAvailable(
                            context
                        )
                    ) {
                        val loadAds = LoadAds.getInstance(activity)
                        if (loadAds != null) {
                            val interId: String =
                                activity.resources.getString(R.string.custom_auto_ads_interstitial)
                            loadAds.preLoadInterstitialAd(context, interId)
                        }
                    }
                }
            }
        }

        /**
         * Each exit that skips the ad (ads-free, null activity, no consent, no network) calls the
         * listener with false; otherwise LoadAds decides whether to show and reports back.
         */
        fun handleCustomAutoShowInterstitialAd(
            activity: Activity?,
            onAdClosedListener: LoadAds.Companion.OnAdClosedListener?
        ) {
            if (!isAppAdsFree && activity != null) {
                val context: Context = activity
                if (!GoogleMobileAdsConsentManager.getInstance(context).canRequestAds()) {
                    callOnAdClosedListener(onAdClosedListener)
                    return
                }

                if (!isNetworkAvailable(context)) {
                    callOnAdClosedListener(onAdClosedListener)
                    return
                }

                val loadAds = LoadAds.getInstance(activity)
                if (loadAds != null) {
                    val interId: String =
                        activity.resources.getString(R.string.custom_auto_ads_interstitial)
                    loadAds.loadAndShowInterstitialAd(activity, interId, onAdClosedListener)
                }
            } else {
                callOnAdClosedListener(onAdClosedListener)
            }
        }

        /**
         * Always reports false, meaning no ad was shown.
         */
        private fun callOnAdClosedListener(onAdClosedListener: LoadAds.Companion.OnAdClosedListener?) {
            if (onAdClosedListener != null) {
                onAdClosedListener.onAdClosed(false)
            }
        }

        /**
         * A stored time of 0 makes the next isTimeToShowInter return true. Clearing the cached ad
         * and the flags lets the next preload request a fresh ad.
         */
        fun initializeAutoInterAds(context: Context) {
            try {
                ADS_TAP_COUNTER = 0
                PrefManager.setInterTimeToShow(context, 0L)
                LoadAds.interstitialAd = null
                LoadAds.isAdLoad = false
                LoadAds.isAdLoadProcessing = false
                LoadAds.isAdLoadFailed = false
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun isTimeToShowInter(activity: Activity?): Boolean {
            try {
                activity?.let {
                    val lastTimeShow = PrefManager.getInterTimeToShow(it)
                    val currentTime = System.currentTimeMillis()

                    Log.e("TAG", "IS_TIME_TO_SHOW_INTER >>>  LAST_TIME_SHOW >>> " + lastTimeShow + " CURRENT_TIME >>> " + currentTime + " DIFFERENCE >>> " + (currentTime - lastTimeShow) + " TAP_COUNTER >>> " + ADS_TAP_COUNTER + " IS_AD_LOADED >>> " + (LoadAds.interstitialAd != null))

                    // A stored time of 0, as after initializeAutoInterAds, passes without any tap
                    // or time limit.
                    if (lastTimeShow == 0L) {
                        return true
                    }

                    // Both limits must hold: with the last show at 1,000,000 and now at 1,061,000,
                    // the gap is 61,000 ≥ 60,000, so 12 taps give true and 9 taps give false.
                    if ((currentTime - lastTimeShow) >= MIN_DURATION_TO_SHOW_INTER
                        && ADS_TAP_COUNTER >= MIN_TAP_COUNTER
                    ) {
                        return true
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }

        /**
         * Enabling sets IS_SPLASH_ACTIVITY to false, and disabling sets it to true.
         */
        fun enableDisableAppOpenAds(isEnable: Boolean) {
            IS_SPLASH_ACTIVITY = !isEnable
        }
    }
}
