// Stand-in for the Google Mobile Ads SDK banner view (not served here): an empty FrameLayout;
// no banner ever fills, and each load fails through the listener set at delivery time.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class AdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    private var size: AdSize? = null

    var adUnitId: String = ""

    /** Read when the failure is delivered, so a listener set right after loadAd still hears it. */
    var adListener: AdListener? = null

    fun setAdSize(adSize: AdSize) {
        size = adSize
    }

    fun getAdSize(): AdSize? = size

    fun loadAd(request: AdRequest) {
        NoFill.deliver { error -> adListener?.onAdFailedToLoad(error) }
    }
}
