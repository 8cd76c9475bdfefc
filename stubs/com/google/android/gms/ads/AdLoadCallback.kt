// Stand-in for the Google Mobile Ads SDK load callback base (not served here): full-screen ad
// loads report through it, and every load ends in onAdFailedToLoad with "no fill".
package com.google.android.gms.ads

abstract class AdLoadCallback<AdT> {
    open fun onAdLoaded(ad: AdT) {}
    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
}
