package com.norrilia.notecolor

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.calldorado.Calldorado
import com.norrilia.notecolor.ads.AdsUtils
import com.norrilia.notecolor.ads.GoogleMobileAdsConsentManager
import com.norrilia.notecolor.appbaraction.CommonAppBar
import com.norrilia.notecolor.ui.theme.NoteToDoListNoteTheme
import com.norrilia.notecolor.utils.AppEnum.SettingsActionType
import com.norrilia.notecolor.utils.PrefManager
import com.norrilia.notecolor.utils.Utils
import com.google.firebase.analytics.FirebaseAnalytics
import com.location.allsdk.LocationSDK
import com.location.allsdk.PreferencesManager

class SettingsActivity : BaseActivity() {

    private val TAG = "SettingsActivity"
    val arrSettingsList = ArrayList<SettingsItemModel>()
    private lateinit var locationSDK: LocationSDK

    /**
     * Lazy creation means the context is first used after the activity is attached, not during
     * field initialization.
     */
    val preferencesManager by lazy {
        PreferencesManager(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // This is created in onCreate because it needs the activity. It must exist before any row
        // click reaches enableDisableAllSdks.
        locationSDK = LocationSDK(this@SettingsActivity)
        // The list is filled before setContent because it is a plain ArrayList, not Compose state.
        // The first composition reads it as it stands, and later changes to it do not recompose.
        setUpSettingsActions()
        setContent {
            NoteToDoListNoteTheme {
                Scaffold(
                    topBar = {
                        CommonAppBar(
                            appToolbarTitle = stringResource(R.string.title_menu_settings),
                            toolbarContainerColor = Color.Transparent,
                            onBackAction = { handleOnBackPress() },
                            onSearchTextChange = {}
                        )
                    }
                ) { paddingValues ->
                    Card(modifier = Modifier.padding(paddingValues)) {
                        LazyColumn {
                            itemsIndexed(arrSettingsList) { index, item ->
                                SettingsItemView(
                                    settingsActivity = this@SettingsActivity,
                                    item = item,
                                    onItemClick = {
                                        performAllActions(item.appSettingsActionType)
                                    },
                                    onUmpEnableClick = {
                                        enableDisableAllSdks(true)
                                    },
                                    onUmpDisableClick = {
                                        enableDisableAllSdks(false)
                                    },
                                )
                                // no divider after the last item
                                if (index != arrSettingsList.size - 1) {
                                    Divider()
                                }
                            }
                        }
                    }
                }
            }
            BackHandler { handleOnBackPress() }
        }
    }

    internal fun enableDisableAllSdks(isEnable: Boolean) {
        // Any exception is caught and printed so the screen survives a failing SDK call. Steps
        // already done, such as the consent flag, are not rolled back.
        try {
            if (isEnable) {
                PrefManager.setConsentShown(this@SettingsActivity, true)

                Log.e(TAG, "ENABLE_DISABLE_ALL_SDKS >>> ENABLE")
                // SDK initialization runs only while the location flag is off. When the flag is
                // already on, enabling just records the consent flag.
                if (!preferencesManager.locationOn) {
                    /* log event */
                    FirebaseAnalytics.getInstance(this@SettingsActivity).logEvent("data_sdk_privacy_setting", Bundle().apply {
                        putString("data_sdk_privacy_setting", "")
                    })
                    /* log event */
                    locationSDK.initializeAllSDKsSafely()
                }
            } else {
                PrefManager.setConsentShown(this@SettingsActivity, false)

                Log.e(TAG, "ENABLE_DISABLE_ALL_SDKS >>> DISABLE")
                // The flag is cleared before the SDKs are disabled, so a later enable passes the
                // check above and initializes them again.
                preferencesManager.putLocationOn(false)
                locationSDK.disableThirdPartySDKsSafely()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setUpSettingsActions() {
        //adding settings action on list
        arrSettingsList.add(SettingsItemModel(appSettingsActionType = SettingsActionType.SETTINGS_COLOR_THEME, iconResId = R.drawable.ic_settings_theme, titleText = resources.getString(R.string.title_settings_color_theme)))
        arrSettingsList.add(SettingsItemModel(appSettingsActionType = SettingsActionType.SETTINGS_DELETED_NOTES, iconResId = R.drawable.ic_settings_delete, titleText = resources.getString(R.string.title_settings_deleted_notes)))
        arrSettingsList.add(SettingsItemModel(appSettingsActionType = SettingsActionType.SETTINGS_LANGUAGE, iconResId = R.drawable.ic_settings_language, titleText = resources.getString(R.string.title_settings_language)))
        arrSettingsList.add(SettingsItemModel(appSettingsActionType = SettingsActionType.SETTINGS_CALL_SETTINGS, iconResId = R.drawable.ic_settings_phone, titleText = resources.getString(R.string.title_settings_call_settings)))
        arrSettingsList.add(SettingsItemModel(appSettingsActionType = SettingsActionType.SETTINGS_LOCATION_SETTINGS, iconResId = R.drawable.ic_settings_location, titleText = resources.getString(R.string.title_settings_location_settings)))

        /* if consent option required then only display UMP consent option otherwise not display */
        if (Utils.isNetworkAvailable(this@SettingsActivity)) {
            val consentInfo = GoogleMobileAdsConsentManager.getInstance(this@SettingsActivity)

            if (consentInfo.isPrivacyOptionsRequired) {
                arrSettingsList.add(SettingsItemModel(appSettingsActionType = SettingsActionType.SETTINGS_UMP_CONSENT_SETTINGS, iconResId = R.drawable.ic_settings_privacy_consent, titleText = resources.getString(R.string.title_settings_consent_privacy_settings)))
            }
        }
        /* if consent option required then only display UMP consent option otherwise not display */

        arrSettingsList.add(SettingsItemModel(appSettingsActionType = SettingsActionType.SETTINGS_PRIVACY_POLICY, iconResId = R.drawable.ic_settings_privacy, titleText = resources.getString(R.string.title_settings_privacy_policy)))
        arrSettingsList.add(SettingsItemModel(appSettingsActionType = SettingsActionType.SETTINGS_SHARE_APP, iconResId = R.drawable.ic_settings_share, titleText = resources.getString(R.string.title_settings_share_app)))
        arrSettingsList.add(SettingsItemModel(appSettingsActionType = SettingsActionType.SETTINGS_RATE_US, iconResId = R.drawable.ic_settings_rateus, titleText = resources.getString(R.string.title_settings_rate_us)))
    }

    /**
     * A null or unlisted action type falls through to the empty else branch and does nothing.
     */
    internal fun performAllActions(settingsActionType: SettingsActionType?) {
        when (settingsActionType) {
            SettingsActionType.SETTINGS_COLOR_THEME -> startActivity(Intent(this@SettingsActivity, ThemeColorActivity::class.java))

            SettingsActionType.SETTINGS_DELETED_NOTES -> startActivity(Intent(this@SettingsActivity, DeletedNotesActivity::class.java))

            SettingsActionType.SETTINGS_LANGUAGE -> startActivity(Intent(this@SettingsActivity, LanguageActivity::class.java))

            SettingsActionType.SETTINGS_CALL_SETTINGS -> Calldorado.createSettingsActivity(this@SettingsActivity)

            // User can set or change his privacy options at any time.
            SettingsActionType.SETTINGS_UMP_CONSENT_SETTINGS -> {
                try {
                    GoogleMobileAdsConsentManager.getInstance(this@SettingsActivity).showPrivacyOptionsForm(this@SettingsActivity) { formError -> {} }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            SettingsActionType.SETTINGS_PRIVACY_POLICY -> Utils.openPrivacyPolicyLink(this@SettingsActivity)

            SettingsActionType.SETTINGS_SHARE_APP -> {
                try {
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.type = "text/plain"
                    // The shared text is the store link built from the running package name.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=$packageName")
                    startActivity(shareIntent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            SettingsActionType.SETTINGS_RATE_US -> {
                try {
                    // The web store link is tried first. Only when no activity can handle it is
                    // the market scheme link started.
                    startActivity(Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                    )
                    )
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                    // play store app
                    startActivity(Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=$packageName")
                    )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            else -> {}
        }
    }

    /**
     * The toolbar back action and the system back press both end here and just close this screen.
     */
    internal fun handleOnBackPress() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This runs on every destroy, including recreation after a configuration change, and turns
        // app-open ads back on each time.
        AdsUtils.enableDisableAppOpenAds(true)
    }
}
