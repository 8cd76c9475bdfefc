/*
 * Loads, caches and shows one interstitial ad at a time. The cached ad and its load flags live in
 * the companion, so every caller shares them. preLoadInterstitialAd starts a request only when
 * nothing is cached or in flight, and its callback stores the ad or marks the failure.
 * loadAndShowInterstitialAd shows the cached ad when the flags allow; on dismissal it clears the
 * ad, starts the next preload and tells the OnAdClosedListener whether the ad appeared.
 */
package com.norrilia.notecolor.ads

import android.app.Activity
import android.content.Context
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class LoadAds(activity: Activity) {
    private val TAG = "LoadAds"

    companion object {
        var interstitialAd: InterstitialAd? = null
        var isAdLoad = false
        /**
         * True from the start of a request until either load callback runs, which blocks duplicate
         * requests.
         */
        var isAdLoadProcessing = false
        var isAdLoadFailed: Boolean = false
        /** singleton instance for static use  */
        private var loadAds: LoadAds? = null


        /**
         * The activity from the first call builds the instance; later calls return that same
         * instance and ignore their argument.
         */
        fun getInstance(activity: Activity): LoadAds? {
            if (loadAds == null) {
                loadAds = LoadAds(activity)
            }
            return loadAds
        }

        interface OnAdClosedListener {
            fun onAdClosed(isShowAD: Boolean)
        }
    }

    fun preLoadInterstitialAd(context: Context, interstitialAdID: String) {
        try {
            // Skips when ads-free, when an ad is already cached or when a request is in flight, so
            // at most one request runs.
            if (!AdsUtils.isAppAdsFree && interstitialAd == null && !isAdLoadProcessing) {
                isAdLoadProcessing = true
                val adRequest: AdRequest = AdRequest.Builder().build()
                InterstitialAd.load(context, interstitialAdID, adRequest, object : InterstitialAdLoadCallback() {
                        override fun onAdLoaded(ad: InterstitialAd) {
                            Log.e(TAG, "ON_INTER >>> onAdLoaded")
                            isAdLoad = true
                            isAdLoadFailed = false
                            isAdLoadProcessing = false
                            interstitialAd = ad
                        }

                        // interstitialAd is left as it was and processing is cleared, so the next
                        // preload call can retry.
                        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                            Log.e(TAG, "ON_INTER >>> onAdFailedToLoad >>> $loadAdError")
                            isAdLoad = false
                            isAdLoadFailed = true
                            isAdLoadProcessing = false
                        }
                    })

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reset to false at the start of each loadAndShowInterstitialAd and set to true only once the
     * ad is on screen, so dismissal reports true and a failed show reports false.
     */
    private var isShowAD = false
    fun isShowAD(): Boolean {
        return isShowAD
    }

    fun setShowAD(showAD: Boolean) {
        isShowAD = showAD
    }
    fun loadAndShowInterstitialAd(
        context: Activity,
        interstitialAdID: String,
        onAdClosedListener: Companion.OnAdClosedListener?
    ) {
        try {
            isShowAD = false
            if (AdsUtils.isAppAdsFree) {
                if (onAdClosedListener != null) {
                    onAdClosedListener.onAdClosed(isShowAD)
                }
                return
            }

            // No interstitial is started while AppOpenManagerNew.isShowingAd is set; this class
            // sets that flag during its own display.
            if (AppOpenManagerNew.isShowingAd) {
                if (onAdClosedListener != null) {
                    onAdClosedListener.onAdClosed(isShowAD)
                }
                return
            }

            // With nothing cached, this starts a load for a later call and reports false now, so
            // this call never waits for the ad.
            if (interstitialAd == null) {
                preLoadInterstitialAd(context, interstitialAdID)
                if (onAdClosedListener != null) {
                    onAdClosedListener.onAdClosed(isShowAD)
                }
                return
            }

            // Even with an ad cached, the ad is shown only when it is marked loaded, not failed
            // and not processing.
            if (!isAdLoad || isAdLoadFailed || isAdLoadProcessing) {
                if (onAdClosedListener != null) {
                    onAdClosedListener.onAdClosed(isShowAD)
                }
                return
            }

            // The callback is attached before show so that show, failure and dismissal events
            // reach it.
            interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        super.onAdFailedToShowFullScreenContent(adError)
                        // Clearing the ad lets the next preload start a new request; no reload is
                        // started here.
                        interstitialAd = null
                        isAdLoad = false
                        isAdLoadProcessing = false
                        isAdLoadFailed = false

                        if (onAdClosedListener != null) {
                            onAdClosedListener.onAdClosed(isShowAD)
                        }
                    }

                    override fun onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent()
                        setShowAD(true)
                        AppOpenManagerNew.isShowingAd = true
                    }

                    override fun onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent()
                        AppOpenManagerNew.isShowingAd = false
                        isAdLoad = false
                        isAdLoadProcessing = false
                        isAdLoadFailed = false
                        interstitialAd = null
                        // Starts loading the next ad at once, with the same activity and ad unit
                        // id.
                        preLoadInterstitialAd(context, interstitialAdID)
                        if (onAdClosedListener != null) {
                            onAdClosedListener.onAdClosed(isShowAD)
                        }
                    }
                }

            interstitialAd?.show(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
