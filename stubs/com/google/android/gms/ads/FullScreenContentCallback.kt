// Stand-in for the Google Mobile Ads SDK full-screen callback (not served here): the events an
// app-open or interstitial ad would report; no ad is ever shown, so none fires.
package com.google.android.gms.ads

abstract class FullScreenContentCallback {
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
    open fun onAdShowedFullScreenContent() {}
    open fun onAdDismissedFullScreenContent() {}
}
