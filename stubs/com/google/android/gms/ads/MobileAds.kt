// Stand-in for the Google Mobile Ads SDK entry point (not served here): initialization completes
// at once with no adapters; the request configuration is kept, and no ad ever fills.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object MobileAds {
    const val ERROR_DOMAIN = "com.google.android.gms.ads"

    private var requestConfiguration: RequestConfiguration = RequestConfiguration.Builder().build()

    /** Reports completion on the main looper; there are no mediation adapters to start. */
    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        val status = InitializationStatus(emptyMap())
        Handler(Looper.getMainLooper()).post { listener.onInitializationComplete(status) }
    }

    @JvmStatic
    fun setRequestConfiguration(configuration: RequestConfiguration) {
        requestConfiguration = configuration
    }
}

/** Every load ends here: a "no fill" error delivered on the main looper. */
internal object NoFill {
    fun error(): LoadAdError =
        LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", MobileAds.ERROR_DOMAIN)

    fun deliver(onFailure: (LoadAdError) -> Unit) {
        Handler(Looper.getMainLooper()).post { onFailure(error()) }
    }
}
