// Stand-in for the Google Mobile Ads SDK initialization types (not served here): the status
// handed to the completion listener lists no adapters.
package com.google.android.gms.ads.initialization

class InitializationStatus(val adapterStatusMap: Map<String, Any>)

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete(status: InitializationStatus)
}
