// Stand-in for the Google Mobile Ads SDK native ad loader (not served here): no native ad ever
// fills; each load fails through the ad listener on the main looper.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.nativead.NativeAd

class AdLoader private constructor(
    val adUnitId: String,
    private val onNativeAdLoaded: NativeAd.OnNativeAdLoadedListener?,
    private val adListener: AdListener?,
) {
    fun loadAd(request: AdRequest) {
        NoFill.deliver { error -> adListener?.onAdFailedToLoad(error) }
    }

    class Builder(context: Context, private val adUnitId: String) {
        private var onNativeAdLoaded: NativeAd.OnNativeAdLoadedListener? = null
        private var adListener: AdListener? = null

        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener): Builder {
            onNativeAdLoaded = listener
            return this
        }

        fun withAdListener(listener: AdListener): Builder {
            adListener = listener
            return this
        }

        fun build(): AdLoader = AdLoader(adUnitId, onNativeAdLoaded, adListener)
    }
}
