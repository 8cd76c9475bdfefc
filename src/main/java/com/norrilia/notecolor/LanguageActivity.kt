/*
 * Implements a language picker screen together with its row view and a banner ad helper. onCreate
 * reads whether the screen was opened from the splash flow, fills a fixed list of languages, then
 * renders a Compose list in which tapping a row changes one remembered selection. The done action
 * saves a flag, applies the chosen code through Lingver and opens MainActivity. Back either
 * finishes or, when opened from splash, commits the first list entry. BannerAdWithShimmer shows a
 * shimmer placeholder until its AdView reports a load or a failure, and it draws only when the
 * network and consent checks pass.
 */
package com.norrilia.notecolor

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.norrilia.notecolor.appbaraction.CommonAppBar
import com.norrilia.notecolor.ui.theme.NoteToDoListNoteTheme
import com.norrilia.notecolor.utils.AppConstant
import com.norrilia.notecolor.utils.PrefManager
import com.yariksoffice.lingver.Lingver
import android.content.Context
import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.viewinterop.AndroidView
import com.norrilia.notecolor.ads.GoogleMobileAdsConsentManager
import com.norrilia.notecolor.ui.theme.Color0D0D0D
import com.norrilia.notecolor.ui.theme.ColorDDDDDD
import com.norrilia.notecolor.ui.theme.ColorWhite
import com.norrilia.notecolor.ui.theme.UrbanistFont
import com.norrilia.notecolor.utils.Utils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.valentinilk.shimmer.shimmer
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

class LanguageActivity : BaseActivity() {
    /**
     * Filled once by setListOfLanguages before setContent and never changed afterwards. Its order
     * is the on-screen order, and index 0 must stay English because both the initial selection and
     * the splash back path read the first entry. first() throws on an empty list, so it must be
     * filled before composition starts.
     */
    val arrLanguagesList = mutableListOf<LanguageItemModel>()
    /**
     * Stays false unless the launching intent carries the IS_FROM_SPLASH extra. It decides whether
     * the app bar shows a back icon, what back does, and whether the done action clears the task
     * before opening MainActivity.
     */
    var isFromSplash: Boolean = false
    /**
     * A plain field rather than Compose state, so reading it causes no recomposition. After the
     * first composition has synced the selection with Lingver, later recompositions skip the sync
     * and keep whatever row the user tapped.
     */
    private var isLanguageInitialized = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /*
    * Following code will make navigation controls seamless and will be compatible with gesture navigation and button navigation
    * */
        enableEdgeToEdge()

        // With no extras, or with extras lacking the key, isFromSplash keeps its false default.
        if (intent != null && intent.extras != null) {
            if (intent.extras!!.containsKey(AppConstant.IS_FROM_SPLASH)) {
                isFromSplash = intent.extras?.getBoolean(AppConstant.IS_FROM_SPLASH) ?: false
            }
        }

        // Must run before setContent, because the remembered state below seeds itself with
        // arrLanguagesList.first().
        setListOfLanguages()
        setContent {
            // Starts on the first entry only as a placeholder. On first composition the block
            // below replaces it with the entry for the current locale.
            val selectedLanguageState = remember {
                mutableStateOf(
                    arrLanguagesList.first()
                )
            }
            // Example: if Lingver reports "fr", the French entry becomes selected. If it reports a
            // code missing from the list, such as "sv", the code falls back to the "en" entry. The
            // fallback first{} would throw if no "en" entry existed, so setListOfLanguages must
            // keep one.
            if (!isLanguageInitialized) {
                val currentLanguageCode = Lingver.getInstance().getLanguage()
                val selectedLanguage = arrLanguagesList.firstOrNull {
                    it.languageCode == currentLanguageCode
                } ?: arrLanguagesList.first {
                    it.languageCode == "en"
                }
                selectedLanguageState.value = selectedLanguage
                isLanguageInitialized = true
            }
            NoteToDoListNoteTheme() {
                Column {
                // The two trailing lambdas are passed by position: the first handles the back icon
                // and the second handles the done icon. The back icon is hidden when the screen
                // came from splash.
                CommonAppBar(
                    stringResource(R.string.title_settings_language),
                    Color.Transparent,
                    isShowBackIcon = !isFromSplash,
                    isShowDoneIcon = true,
                    {
                        handleOnBackPress()
                    },
                    {
                        // Reads the state when the click happens, so the most recently tapped row
                        // is the one applied.
                        performDoneAction(selectedLanguageState.value)
                    })
                LazyColumn {
                    itemsIndexed(arrLanguagesList) { index, curLanguage ->
                        val isSelected = curLanguage == selectedLanguageState.value
                        LanguageItemView(
                            languageItemModel = curLanguage,
                            isSelected = isSelected,
                            onClick = { selectedLanguageState.value = curLanguage })
                    }
                }
                }
            }
            // Routes system back through the same handler as the app bar back icon, so both paths
            // behave the same.
            BackHandler {
                handleOnBackPress()
            }
        }
    }

    /**
     * Adds fifteen entries, each pairing a native-name string resource, the code handed to Lingver
     * and a color resource for the row's badge circle. Each code must match what
     * Lingver.getLanguage() returns, or the initial selection falls back to English. English must
     * remain first, because index 0 is used as the default elsewhere.
     */
    private fun setListOfLanguages() {
        arrLanguagesList.add(
            LanguageItemModel(
                resources.getString(R.string.original_lang_english),
                languageCode = "en",
                R.color.color_language_english
            )
        )
        arrLanguagesList.add(
            LanguageItemModel(
                resources.getString(R.string.original_lang_spanish),
                languageCode = "es",
                R.color.color_language_spanish
            )
        )
        arrLanguagesList.add(
            LanguageItemModel(
                resources.getString(R.string.original_lang_hindi),
                languageCode = "hi",
                R.color.color_language_india
            )
        )
        arrLanguagesList.add(
            LanguageItemModel(
                resources.getString(R.string.original_lang_french),
                languageCode = "fr",
                R.color.color_language_french
            )
        )

        arrLanguagesList.add(
            LanguageItemModel(
                resources.getString(R.string.original_lang_chinese),
                languageCode = "zh",
                R.color.color_language_chinese
            )
        )

        arrLanguagesList.add(
            LanguageItemModel(
                resources.getString(R.string.original_lang_arabic),
                languageCode = "ar",
                R.color.color_language_arabic
            )
        )
        arrLanguagesList.add(
            LanguageItemModel(
                resources.getString(R.string.original_lang_russian),
                languageCode = "ru",
                R.color.color_language_russian
            )
        )
        arrLanguagesList.add(
            LanguageItemModel(
                resources.getString(R.string.original_lang_portuguese),
                languageCode = "pt",
                R.color.color_language_portugal
            )
        )
        arrLanguagesList.add(
            LanguageItemModel(
                resources.getString(R.string.original_lang_italian),
                languageCode = "it",
                R.color.color_language_italian
            )
        )
        arrLanguagesList.add(
            LanguageItemModel(
                resources.getString(R.string.original_lang_bengali),
                languageCode = "bn",
                R.color.color_language_bengali
            )
        )
        arrLanguagesList.add(
            LanguageItemModel(
                resources.getString(R.string.original_lang_german),
                languageCode = "de",
                R.color.color_language_german
            )
        )
        arrLanguagesList.add(
            LanguageItemModel(
                resources.getString(R.string.original_lang_japanese),
                languageCode = "ja",
                R.color.color_language_japanese
            )
        )
        arrLanguagesList.add(
            LanguageItemModel(
                resources.getString(R.string.original_lang_urdu),
                languageCode = "ur",
                R.color.color_language_urdu
            )
        )
        arrLanguagesList.add(
            LanguageItemModel(
                resources.getString(R.string.original_lang_persian),
                languageCode = "fa",
                R.color.color_language_persian
            )
        )
        arrLanguagesList.add(
            LanguageItemModel(
                resources.getString(R.string.original_lang_malaysian),
                languageCode = "ms",
                R.color.color_language_malaysia
            )
        )
    }
    private val TAG = "LanguageActivity"
    /*Saves the selected language, applies it and opens the main activity*/
    private fun performDoneAction(selectedLanguage: LanguageItemModel) {
        try {
            // Stores the flag through PrefManager before the locale is applied and the next screen
            // starts.
            PrefManager.setLanguageSelected(this, true)
            // Applies the chosen code, for example "es", through Lingver before MainActivity is
            // created, so the new activity inflates its resources in that locale.
            Lingver.getInstance().setLocale(this, selectedLanguage.languageCode)
            val intent = Intent(this, MainActivity::class.java)
            // When opened from settings rather than splash, NEW_TASK with CLEAR_TASK discards the
            // existing task. MainActivity then starts alone, and screens built under the previous
            // locale are not kept on the back stack.
            if (!isFromSplash) {
                intent.flags =
                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            startActivity(intent)
            // Removes this screen, so back from MainActivity does not return to the picker.
            finish()
        } catch (e: Exception) {
            // Any exception is only printed. The user stays on this screen with nothing opened.
            e.printStackTrace()
        }
    }

    /*This code will be used to initialize onBack button press and perform backPress action*/
    private fun handleOnBackPress() {
        try {
            if (isFromSplash) {
                // From splash, back behaves like pressing done with the first entry, English, so
                // the flow still reaches MainActivity.
                performDoneAction(arrLanguagesList[0])
            } else {
                // When opened from settings, back leaves without saving or applying anything.
                finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}

/**
 * Stateless row: the caller decides isSelected, and both a tap on the card and a tap on the radio
 * call the same onClick. The badge shows the uppercased code, so "en" appears as "EN", on a circle
 * filled from the entry's color resource id.
 */
@Composable
fun LanguageItemView(
    languageItemModel: LanguageItemModel,
    isSelected: Boolean,
    onClick: () -> Unit = {},
) {
    // Padding comes before background, so the white rounded card is drawn inside the padding and
    // neighbouring rows show a gap. Clickable comes after background, so the touch area matches
    // the drawn card.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 10.sdp, vertical = 5.sdp)
            .background(ColorWhite, RoundedCornerShape(12.sdp))
            .clickable {
                onClick()
            }, contentAlignment = Alignment.TopStart
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.sdp, vertical = 10.sdp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .size(40.sdp)
                    .background(
                        colorResource(languageItemModel.languageColor),
                        CircleShape
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    modifier = Modifier
                        .wrapContentWidth()
                        .wrapContentHeight()
                        .padding(5.sdp),
                    text = languageItemModel.languageCode.uppercase(),
                    color = ColorWhite,
                    fontSize = 14.ssp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = UrbanistFont,
                    textAlign = TextAlign.Start,
                    maxLines = 1,

                    )
            }
            Spacer(modifier = Modifier.width(16.sdp))
            // weight(1F) gives the name all width left in the Row, which pushes the radio button
            // to the right edge.
            Text(
                text = languageItemModel.languageName,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1F)
                    .wrapContentHeight(),
                color = Color0D0D0D,
                fontSize = 14.ssp,
                fontWeight = FontWeight.W600,
                fontFamily = UrbanistFont,
                textAlign = TextAlign.Start,

                )
            RadioButton(
                selected = isSelected,
                onClick = onClick,
                colors = RadioButtonDefaults.colors(
                    selectedColor = MaterialTheme.colorScheme.primary // Accent color when selected
                )
            )
        }
    }
}

/**
 * Shows a plain "Hello $name!" text. The preview below renders it with "Android" inside the app
 * theme.
 */
@Composable
fun Greeting8(name: String, modifier: Modifier = Modifier) {
    Text(
        text = "Hello $name!",
        modifier = modifier
    )
}

@Preview(showBackground = true)
@Composable
fun GreetingPreview2() {
    NoteToDoListNoteTheme {
        Greeting8("Android")
    }
}

/***
 * Banner ad with a shimmer placeholder shown while it loads
 * */
@Composable
fun BannerAdWithShimmer() {
    // When there is no network or the consent manager reports that ads cannot be requested,
    // nothing is composed at all, so the placeholder does not take up space either.
    val context = LocalContext.current
    val isAdLoaded = remember { mutableStateOf(false) }
    val isAdFailed = remember { mutableStateOf(false) }
    // Check if network is available and ads may be requested before loading ads
    if (Utils.isNetworkAvailable(context) && GoogleMobileAdsConsentManager.getInstance(context)
            .canRequestAds()
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            contentAlignment = Alignment.TopStart
        ) {
            // The shimmer shows while both flags are false. Either listener callback sets one flag
            // to true, which recomposes this Box and removes the placeholder. The AdView is drawn
            // in the same Box and aligns to the top-start corner.
            if (!isAdLoaded.value && !isAdFailed.value) {
                ShimmerEffect()
            }

            // Load the ad
            val adView = remember(isAdLoaded, isAdFailed) {
                { context: Context ->
                    AdView(context).apply {
                        // The factory is remembered with keys that are themselves remembered state
                        // objects, so it is built once per composition of this function.
                        // AndroidView calls the factory when it first creates the view.
                        setAdSize(AdSize.BANNER)
                        adUnitId =
                            context.resources.getString(R.string.language_banner)

                        val adRequest = AdRequest.Builder().build()
                        loadAd(adRequest)

                        // The listener writes Compose state from the ad SDK callbacks. onAdLoaded
                        // clears the failure flag and onAdFailedToLoad clears the loaded flag, so
                        // at most one flag is true.
                        adListener = object : AdListener() {
                            override fun onAdLoaded() {
                                isAdLoaded.value = true
                                isAdFailed.value = false
                            }

                            override fun onAdFailedToLoad(adError: LoadAdError) {
                                isAdLoaded.value = false
                                isAdFailed.value = true
                            }
                        }

                    }.apply {
                        // Full width with wrap-content height lets the banner span the row while
                        // keeping the height the banner size needs.
                        layoutParams = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT
                        )
                    }
                }
            }
            // AndroidView for Jetpack Compose integration
            AndroidView(
                factory = { adView(it) },
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
            )
        }
    }
}

// Shimmer effect Composable
@Composable
private fun ShimmerEffect() {
    // A 50.sdp grey band holding a 40.sdp white bar inset 30.sdp on each side. The shimmer
    // modifier animates across the whole band while the ad is loading.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(50.sdp)
            .background(ColorDDDDDD)
            .shimmer(),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(40.sdp)
                .padding(horizontal = 30.sdp)
                .background(ColorWhite)
        )
    }
}
