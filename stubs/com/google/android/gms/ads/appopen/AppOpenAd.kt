// Stand-in for the Google Mobile Ads SDK app-open ad (not served here): no app-open ad ever
// fills; each load fails through its callback on the main looper.
package com.google.android.gms.ads.appopen

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.NoFill

abstract class AppOpenAd {
    abstract val adUnitId: String
    abstract var fullScreenContentCallback: FullScreenContentCallback?
    abstract fun show(activity: Activity)

    abstract class AppOpenAdLoadCallback : AdLoadCallback<AppOpenAd>()

    companion object {
        const val APP_OPEN_AD_ORIENTATION_PORTRAIT = 1
        const val APP_OPEN_AD_ORIENTATION_LANDSCAPE = 2

        @JvmStatic
        fun load(
            context: Context,
            adUnitId: String,
            request: AdRequest,
            orientation: Int,
            loadCallback: AppOpenAdLoadCallback,
        ) {
            NoFill.deliver { error -> loadCallback.onAdFailedToLoad(error) }
        }
    }
}
