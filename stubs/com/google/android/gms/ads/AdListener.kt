// Stand-in for the Google Mobile Ads SDK ad listener (not served here): banner and native loads
// report through it, and every load reports onAdFailedToLoad with "no fill".
package com.google.android.gms.ads

abstract class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(adError: LoadAdError) {}
}
