/*
 * Shows one small native ad in Compose, with a shimmer placeholder while the ad loads, and hides
 * the whole slot whenever the view model's sorted note list is empty. A single launched effect
 * registers the note observer and starts the ad request, then holds both until the slot leaves
 * composition. Load results flow into three remembered states (pending, loaded, failed), which
 * pick what the box draws. Success or failure is also written to the view model's
 * isMainScreenAdLoadFailedCallbackReceived flag.
 */
package com.norrilia.notecolor.components

import android.util.Log
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Observer
import com.norrilia.notecolor.R
import com.norrilia.notecolor.ads.GoogleMobileAdsConsentManager
import com.norrilia.notecolor.db.NoteViewModel
import com.norrilia.notecolor.model.NoteItem
import com.norrilia.notecolor.ui.theme.ColorPrimary
import com.norrilia.notecolor.utils.AppEnum
import com.norrilia.notecolor.utils.Utils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import ir.kaaveh.sdpcompose.sdp
import kotlinx.coroutines.awaitCancellation

/**
 * Only a companion object, so the functions are called on the class name without an instance.
 */
class NativeAdLoader {
    companion object {
        @Composable
        fun NativeSmallAdWithShimmer(model: NoteViewModel?) {
            val context = LocalContext.current
            val nativeAd = remember { mutableStateOf<NativeAd?>(null) }
            // Both flags false means pending. Exactly one is set true by the loader's callbacks,
            // so loaded and failed never hold together.
            val isAdLoaded = remember { mutableStateOf(false) }
            val isAdFailed = remember { mutableStateOf(false) }
            // Starts true so the placeholder can show before the first list emission arrives.
            val isVisible = remember {
                mutableStateOf(true)
            }
            val selectedSortOption = remember {
                mutableStateOf(AppEnum.SortActionType.DEFAULT_SORT)
            }
            // The Unit key runs this effect once per entry into composition, so recompositions
            // triggered by the state writes below never start a second ad request.
            LaunchedEffect(Unit) {
                val notesLiveData = model?.getSortedData(selectedSortOption.value)
                val observer = object : Observer<List<NoteItem>> {
                    override fun onChanged(newNotes: List<NoteItem>) {
                        isVisible.value = newNotes.isNotEmpty() // Show only while notes exist
                    }
                }
                // This observer has no lifecycle owner, so visibility follows every emission of
                // the sorted list until the slot leaves composition. The sort option is read once,
                // at launch.
                notesLiveData?.observeForever(observer)

                // ✅ Load ad only when online and consent allows it
                if (Utils.isNetworkAvailable(context) && GoogleMobileAdsConsentManager.getInstance(context).canRequestAds()) {
                    // The ad unit id comes from the home_native string resource.
                    val adLoader = AdLoader.Builder(context, context.resources.getString(R.string.home_native))
                        .forNativeAd { ad ->
                            nativeAd.value = ad
                            // Setting nativeAd before isAdLoaded means the loaded branch below
                            // finds a non-null ad when it recomposes.
                            isAdLoaded.value = true
                            isAdFailed.value = false
                            Log.e("TAG", "AD_LOADED >>> ")
                            model?.isMainScreenAdLoadFailedCallbackReceived?.value = false
                        }
                        .withAdListener(object : AdListener() {
                            override fun onAdFailedToLoad(adError: LoadAdError) {
                                isAdLoaded.value = false
                                isAdFailed.value = true
                                Log.e("TAG", "AD_FAILED >>> ")
                                // Failure raises the shared flag. A later success in this slot
                                // clears it again in the callback above.
                                model?.isMainScreenAdLoadFailedCallbackReceived?.value = true
                            }
                        })
                        .build()

                    adLoader.loadAd(AdRequest.Builder().build())
                }
                // Leaving composition cancels this effect: the observer is removed and the loaded
                // ad is destroyed.
                try {
                    // Suspends until the effect is cancelled, which is what lets the finally block
                    // run on disposal.
                    awaitCancellation()
                } finally {
                    notesLiveData?.removeObserver(observer)
                    // Only the last ad stored is destroyed. If no ad arrived, nothing is released.
                    nativeAd.value?.destroy()
                }
            }
            if(isVisible.value){
                // Connectivity and consent are checked again on every recomposition, not only at
                // launch. If either check fails, nothing is drawn and the flag is set true.
                if (Utils.isNetworkAvailable(context) && GoogleMobileAdsConsentManager.getInstance(context).canRequestAds()) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 8.sdp)
                            .background(ColorPrimary.copy(alpha = 0.05f)),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // While pending, each recomposition resets the flag to false before
                        // drawing the shimmer.
                        if (!isAdLoaded.value && !isAdFailed.value) {
                            model?.isMainScreenAdLoadFailedCallbackReceived?.value = false
                            ShimmerEffect()
                        }
                        // After a failure neither branch draws, so only the padded, tinted empty
                        // box remains.
                        if (isAdLoaded.value && nativeAd.value != null) {
                            AndroidView(
                                factory = { ctx ->
                                    LayoutInflater.from(ctx)
                                        .inflate(R.layout.layout_native_ad_mob_small, null)
                                        .apply {
                                            // The factory runs once for this AndroidView, and
                                            // there is no update block, so the view stays bound to
                                            // the ad present at creation. The cast requires the
                                            // layout's root to be a NativeAdView.
                                            populateNativeAdView(nativeAd.value!!, this as NativeAdView)
                                        }
                                },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .wrapContentHeight()
                            )
                        }
                    }
                }else{
                    model?.isMainScreenAdLoadFailedCallbackReceived?.value = true
                }
            }
        }

        @Composable
        private fun ShimmerEffect() {
            // Inflates the placeholder layout as is, with no data bound to it.
            AndroidView(
                factory = { ctx ->
                    LayoutInflater.from(ctx).inflate(R.layout.layout_shimmer_native_ad_mob_small, null)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
            )
        }

        fun populateNativeAdView(nativeAd: NativeAd, adView: NativeAdView) {
            // Any exception is printed and swallowed, which can leave the view partly filled and
            // not registered with the ad. An id missing from the layout gives a null view, which
            // the safe casts below simply skip.
            try {
                // ✅ Set views before populating
                adView.headlineView = adView.findViewById(R.id.adTitle)
                adView.bodyView = adView.findViewById(R.id.adDescription)
                adView.advertiserView = adView.findViewById(R.id.adAdvertiser)
                adView.iconView = adView.findViewById(R.id.adIcon)
                adView.callToActionView = adView.findViewById(R.id.callToAction)

                // ✅ Populate ad details
                (adView.headlineView as? TextView)?.text = nativeAd.headline
                (adView.bodyView as? TextView)?.text = nativeAd.body
                (adView.advertiserView as? TextView)?.text = nativeAd.advertiser
                (adView.iconView as? ImageView)?.setImageDrawable(nativeAd.icon?.drawable)
                (adView.callToActionView as? TextView)?.text = nativeAd.callToAction

                // ✅ Register the ad with the ad view
                adView.setNativeAd(nativeAd)

            } catch (e: Exception) {
                // Failures are only logged. The caller carries on and shows the view as inflated.
                e.printStackTrace()
            }
        }
    }
}
