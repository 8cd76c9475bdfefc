/*
 * Builds a settings screen as a list of rows, each bound to a settings action type, and sends a
 * tap on a row to the screen, share sheet, store page or consent form for that type. The activity
 * fills its row list once in onCreate before setting Compose content, so the list is fixed for the
 * life of the screen. The location row is drawn by SwitchConsentLayout instead of a tappable row.
 * Its switch goes through consent, permission and confirmation dialogs and only then calls back
 * into enableDisableAllSdks, which records the choice in two preference stores and starts or stops
 * the location SDK. App-open ads are turned off before system settings is opened, and turned back
 * on when the permission or settings results arrive and when the activity is destroyed.
 */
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
import android.Manifest
import android.app.Activity
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import com.norrilia.notecolor.ui.theme.Color616161
import com.norrilia.notecolor.ui.theme.ColorPrimary
import com.norrilia.notecolor.ui.theme.UrbanistFont
import com.norrilia.notecolor.utils.AppEnum
import com.norrilia.notecolor.utils.HelperClass
import com.norrilia.notecolor.utils.PermissionUtils
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

class SettingsActivity : BaseActivity() {

    private val TAG = "SettingsActivity"
    /**
     * Plain ArrayList, not Compose state: it is filled once by setUpSettingsActions before
     * setContent, so items added later would not redraw the LazyColumn.
     */
    val arrSettingsList = ArrayList<SettingsItemModel>()
    /**
     * Assigned in onCreate before setContent; enableDisableAllSdks depends on that order, and a
     * call made earlier would throw inside its try block and only be printed.
     */
    private lateinit var locationSDK: LocationSDK

    /**
     * Built on first access, which in this class happens only inside enableDisableAllSdks; its
     * locationOn flag is what keeps enabling from running the SDK start-up twice.
     */
    val preferencesManager by lazy {
        PreferencesManager(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Created before the rows and content exist, so any callback from the location switch
        // finds it assigned.
        locationSDK = LocationSDK(this@SettingsActivity)
        // Must run before setContent because the LazyColumn reads arrSettingsList when it first
        // composes and is not told about later changes.
        setUpSettingsActions()
        setContent {
            NoteToDoListNoteTheme {
                Scaffold(
                    topBar = {
                        CommonAppBar(
                            strTitle = stringResource(R.string.title_menu_settings),
                            containerColor = Color.Transparent,
                            onBackPressed = { handleOnBackPress() },
                            onDoneClick = {}
                        )
                    }
                ) { paddingValues ->
                    Card(modifier = Modifier.padding(paddingValues)) {
                        LazyColumn {
                            // The index only decides dividers: with 8 rows, indices 0 to 6 each
                            // get one and row 7 does not, 7 dividers in all. onItemClick is never
                            // used by the location row, whose switch maps turning on to
                            // enableDisableAllSdks(true) and a confirmed turn-off to
                            // enableDisableAllSdks(false).
                            itemsIndexed(arrSettingsList) { index, item ->
                                SettingsItemView(
                                    activity = this@SettingsActivity,
                                    settingsItemModel = item,
                                    onItemClick = {
                                        performAllActions(item.appSettingsActionType)
                                    },
                                    onFinalTurnOnClick = {
                                        enableDisableAllSdks(true)
                                    },
                                    onFinalTurnProceedClick = {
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
            // Routes the system back gesture to the same handleOnBackPress as the app bar arrow,
            // so both simply finish the activity.
            BackHandler { handleOnBackPress() }
        }
    }

    /**
     * Applies the user's final location choice. Enabling always marks consent as shown, but logs
     * the analytics event, sets locationOn and starts the SDKs only when locationOn was false, so
     * a second enable changes nothing beyond the consent flag. Disabling always clears both flags
     * and stops third-party SDKs, even if they were already off. Any exception is printed and
     * swallowed; preferences written before the failing call stay written.
     */
    internal fun enableDisableAllSdks(isEnable: Boolean) {
        try {
            if (isEnable) {
                PrefManager.setConsentShown(this@SettingsActivity, true)

                Log.e(TAG, "ENABLE_DISABLE_ALL_SDKS >>> ENABLE")
                if (!preferencesManager.locationOn) {
                    /* log event */
                    FirebaseAnalytics.getInstance(this@SettingsActivity).logEvent("data_sdk_privacy_setting", Bundle().apply {
                        // The event carries one string parameter with the same name as the event
                        // and an empty value.
                        putString("data_sdk_privacy_setting", "")
                    })
                    /* log event */
                    preferencesManager.putLocationOn(true)
                    locationSDK.initializeAllSDKsSafely()
                }
            } else {
                PrefManager.setConsentShown(this@SettingsActivity, false)

                Log.e(TAG, "ENABLE_DISABLE_ALL_SDKS >>> DISABLE")
                preferencesManager.putLocationOn(false)
                // Runs on every disable, with no check of the previous locationOn value.
                locationSDK.disableThirdPartySDKsSafely()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Adds rows in display order: theme, deleted notes, language, call settings, location, an
     * optional consent row, then privacy policy, share and rate us, giving 8 or 9 rows.
     */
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
     * Maps a row's action type to what happens on tap. Null, SETTINGS_LOCATION_SETTINGS and any
     * other type fall into the empty else branch; the location row never reaches here, because
     * SettingsItemView gives it a switch instead of a click handler.
     */
    internal fun performAllActions(settingsActionType: SettingsActionType?) {
        when (settingsActionType) {
            // Theme, deleted notes and language each start an activity of this app with no extras.
            SettingsActionType.SETTINGS_COLOR_THEME -> startActivity(Intent(this@SettingsActivity, ThemeColorActivity::class.java))

            SettingsActionType.SETTINGS_DELETED_NOTES -> startActivity(Intent(this@SettingsActivity, DeletedNotesActivity::class.java))

            SettingsActionType.SETTINGS_LANGUAGE -> startActivity(Intent(this@SettingsActivity, LanguageActivity::class.java))

            // Opens the call settings screen through the imported library's own helper instead of
            // an Intent.
            SettingsActionType.SETTINGS_CALL_SETTINGS -> Calldorado.createSettingsActivity(this@SettingsActivity)

            // User can set or change his privacy options at any time.
            SettingsActionType.SETTINGS_UMP_CONSENT_SETTINGS -> {
                try {
                    // Errors raised while showing the form are printed and dropped, and the screen
                    // stays as it is.
                    GoogleMobileAdsConsentManager.getInstance(this@SettingsActivity).showPrivacyOptionsForm(this@SettingsActivity) { formError -> {} }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            SettingsActionType.SETTINGS_PRIVACY_POLICY -> Utils.openPrivacyPolicyLink(this@SettingsActivity)

            SettingsActionType.SETTINGS_SHARE_APP -> {
                try {
                    // Sent without a chooser; if no app accepts plain-text shares, the exception
                    // is printed and nothing is shown.
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.type = "text/plain"
                    // The shared text is a store web link built from this app's own packageName.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=$packageName")
                    startActivity(shareIntent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            SettingsActionType.SETTINGS_RATE_US -> {
                try {
                    // Tries the store web page first; only an ActivityNotFoundException leads to
                    // the market scheme below, and if that also has no handler the tap has no
                    // visible effect.
                    startActivity(Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                    )
                    )
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                    // play store app
                    try {
                        startActivity(Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=$packageName")
                        )
                        )
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                    }
                } catch (e: Exception) {
                    // Any other failure from the first attempt is printed and does not fall
                    // through to the market scheme.
                    e.printStackTrace()
                }
            }

            else -> {}
        }
    }

    /**
     * Shared by the app bar and BackHandler; it only finishes, so no result is set for the caller.
     */
    internal fun handleOnBackPress() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Turns app-open ads back on when the screen goes away, matching the point in
        // SwitchConsentLayout that turns them off just before opening system settings.
        AdsUtils.enableDisableAppOpenAds(true)
    }
}

/**
 * Draws one settings row. The location action gets SwitchConsentLayout, which takes the two switch
 * callbacks and ignores onItemClick; every other action gets a full-width row whose whole area,
 * padding included, calls onItemClick, because clickable comes before padding in the modifier
 * chain.
 */
@Composable
fun SettingsItemView(
    activity: Activity,
    settingsItemModel: SettingsItemModel,
    onItemClick: () -> Unit = {},
    onFinalTurnOnClick: () -> Unit = {},
    onFinalTurnProceedClick: () -> Unit = {},
) {
    if (settingsItemModel.appSettingsActionType == AppEnum.SettingsActionType.SETTINGS_LOCATION_SETTINGS) {

        SwitchConsentLayout(activity,settingsItemModel,onFinalTurnOnClick = onFinalTurnOnClick, onFinalTurnProceedClick = onFinalTurnProceedClick);
    } else {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onItemClick() }
                .padding(horizontal = 16.sdp, vertical = 12.sdp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // contentDescription reuses the title text, so the icon and the title are announced
            // with the same words.
            Icon(
                painter = painterResource(id = settingsItemModel.iconResId),
                contentDescription = settingsItemModel.titleText,
                modifier = Modifier
                    .size(24.sdp)
                    .padding(1.sdp),
                tint = Color616161
            )
            Spacer(Modifier.width(16.sdp))
            // fillMaxWidth is enough here because nothing follows the title, unlike the switch
            // row, which needs weight to leave room.
            Text(
                text = settingsItemModel.titleText,
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                color = Color.Black,
                fontSize = 14.ssp,
                fontFamily = UrbanistFont,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Start
            );
        };
    }

}

/**
 * Location row with a switch whose shown state is changed only by dialog outcomes, never directly
 * by the toggle. Turning on opens a consent dialog, then a permission request, and sets the switch
 * only once permission is granted, calling onFinalTurnOnClick. Turning off opens a confirm dialog,
 * then a re-consider dialog, and only the proceed button sets the switch off and calls
 * onFinalTurnProceedClick. After a refusal, a dialog offers the app's system settings page, and
 * the switch turns on at return only if permission is then granted.
 */
@Composable
fun SwitchConsentLayout(
    activity: Activity,
    settingsItemModel: SettingsItemModel,
    onFinalTurnOnClick: () -> Unit = {},
    onFinalTurnProceedClick: () -> Unit = {},
) {
    // Starts on only when consent was marked shown and location permission is granted; remember
    // computes it once when the row enters composition, so changes made outside these callbacks
    // are not picked up while it stays composed.
    val isCheckedState = remember {
        mutableStateOf(
            PrefManager.isConsentShown(activity) && PermissionUtils.isLocationPermissionGranted(
                activity
            )
        )
    }
    var isChecked by isCheckedState
    // The State objects are kept, not only the delegated vars, so they can be handed to
    // LocationPermissionRequest, ShowReconsiderAfterTurnOff and TurnOffDismissKeepConsent, which
    // write them from outside this function.
    val showConsentDialogState = remember { mutableStateOf(false) }
    var showConsentDialog by showConsentDialogState
    val showTurnOffDialogState = remember { mutableStateOf(false) }
    var showTurnOffDialog by showTurnOffDialogState
    val showReconsiderDialogState = remember { mutableStateOf(false) }
    var showReconsiderDialog by showReconsiderDialogState
    // Only this function reads or writes this flag, so it needs no separately held State object.
    var showPermissionDeniedDialog by remember { mutableStateOf(false) }


    Log.e("TAG", "SWITCH_CONSENT_LAYOUT >>> SET_LAUNCH");
    // The permissions map is not read; the callback re-checks through PermissionUtils, so the
    // outcome follows the current permission state, whatever the dialog returned.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions(),) { permissions ->
        AdsUtils.enableDisableAppOpenAds(true);
        if (PermissionUtils.isLocationPermissionGranted(activity)) {

            isChecked = true;
            // In SettingsActivity this is enableDisableAllSdks(true).
            onFinalTurnOnClick()
            // loc_accept is set to 1 on a grant here and in the settings-return callback, and to 0
            // when the denied dialog sends the user to settings.
            HelperClass.save_INT(activity,"loc_accept",1)
            Log.e("TAG", "SwitchConsentLayout >>> ON_PERMISSION_RESULT" );

        } else {
            // A refusal leaves isChecked false, so the switch stays off behind this dialog.
            showPermissionDeniedDialog=true;
        }
    }

    // Launcher for redirecting to settings (if needed)
    val launcherFromRationalSettings = rememberLauncherForActivityResult(
        contract =
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val data: Intent? = result.data;
        Log.e("TAG", "SwitchConsentLayout >>> ON_RATIONAL_RESULT >>> ");
        // Ads are turned off just before leaving for system settings. They are turned back
        // on here whatever the user did there.
        AdsUtils.enableDisableAppOpenAds(true);
        // Neither the result code nor the data is used; only the permission state on return
        // decides. If it is still denied, the switch stays off and no dialog appears again.
        if (PermissionUtils.isLocationPermissionGranted(activity)) {
            isChecked = true;
            onFinalTurnOnClick()
            Log.e("TAG", "SwitchConsentLayout >>> ON_RATIONAL_RESULT")
            HelperClass.save_INT(activity,"loc_accept",1)
        }
    }

    // The dialogs below open as separate windows, so showing them does not shift the row inside
    // this Column.
    Column(
        modifier = Modifier,
       verticalArrangement =  Arrangement.Top,
       horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.sdp, vertical = 12.sdp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = settingsItemModel.iconResId),
                contentDescription = settingsItemModel.titleText,
                modifier = Modifier
                    .size(24.sdp)
                    .padding(1.sdp),
                tint = Color616161
            )
            Spacer(Modifier.width(16.sdp))
            // weight(1f) lets the title take only what is left after the icon, spacer and switch,
            // so a long title wraps instead of pushing the switch off the row.
            Text(
                text = settingsItemModel.titleText,
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .weight(1f),
                color = Color.Black,
                fontSize = 14.ssp,
                fontFamily = UrbanistFont,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Start
            )
            // onCheckedChange only opens a dialog; checked stays bound to isChecked, so the switch
            // keeps its old position until a dialog button changes it.
            Switch(
                checked = isChecked,
                onCheckedChange = { it ->
                    if (it) {
                       showConsentDialog = true
                    } else {
                        showTurnOffDialog =true;
                    }
                    Log.e("TAG", "SWITCH_TOGGLE >>> IS_CHECKED >>> "+it);
                },)
        }


        // Reached only after a permission request comes back without location permission.
        if (showPermissionDeniedDialog) {
            AlertDialog(
                onDismissRequest = { showPermissionDeniedDialog = false },
                confirmButton = {
                    TextButton(onClick = {
                        showPermissionDeniedDialog = false

                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                            // Targets the app details page of this package, where the user can
                            // grant location by hand.
                            data = Uri.fromParts("package", activity.packageName, null)
                        }
                        AdsUtils.enableDisableAppOpenAds(false);

                        launcherFromRationalSettings.launch(intent)

                        HelperClass.save_INT(activity,"loc_accept",0)
                    })
                    {
                        Text(
                            text = stringResource(id = R.string.goto_settings),
                            style = TextStyle(
                                color = Color.Black,
                                fontSize = 14.ssp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = UrbanistFont,
                                textAlign = TextAlign.Start
                            )
                        )
                    }
                },
                dismissButton = {
                    TextButton(onClick = {
                        showPermissionDeniedDialog = false
                    })
                    {
                        Text(
                            text = stringResource(id = R.string.lbl_cancel),
                            style = TextStyle(
                                color = Color.Black,
                                fontSize = 14.ssp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = UrbanistFont,
                                textAlign = TextAlign.Start
                            )

                        )
                    }
                },
                title = {

                    Text(
                        text = stringResource(id = R.string.lbl_enable_location_title),
                        style = TextStyle(
                            color = Color.Black,
                            fontSize = 14.ssp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = UrbanistFont,
                            textAlign = TextAlign.Start
                        )
                    )
                },
                text = {
                    Text(
                        text = stringResource(R.string.msg_enable_location),
                        style = TextStyle(
                            color = Color.Black,
                            fontSize = 14.ssp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = UrbanistFont,
                            textAlign = TextAlign.Start
                        )
                    )
                }
            )
        }

        // Shown after the user tries to turn the switch on; isChecked is still false while it is
        // open.
        if (showConsentDialog) {
            val msg_1 = stringResource(id = R.string.msg_turn_on_location_settings_huq_1);
            val msg_2 = stringResource(id = R.string.msg_turn_on_location_settings_huq_2);
            val msg_3 = stringResource(id = R.string.msg_turn_on_location_settings_huq_3);


            // Build the consent message with the underlined policy link in the middle
            val consentMessage = buildAnnotatedString {
                // A space is added after msg_1 but none between msg_2 and msg_3, so any spacing
                // there must come from the string resources.
                append(msg_1 + " ")

                // Underlined, coloured link part, annotated with the policy URL
                withStyle(style = SpanStyle(color = ColorPrimary, textDecoration = TextDecoration.Underline)) {
                    // The tag is the localized link text itself, so any lookup of this annotation
                    // by tag must use that same string.
                    pushStringAnnotation(
                        tag = msg_2,
                        annotation = Utils.PRIVACY_POLICY_URL
                    );
                    append(msg_2)
                }

                append(msg_3)
            }
            AlertDialog(
                onDismissRequest = { showConsentDialog = false },
                confirmButton = {
                    // Already granted: the switch turns on at once; otherwise fine and coarse
                    // location are asked and the launcher callback turns it on on a grant.
                    TextButton(onClick = LocationPermissionRequest(activity, onFinalTurnOnClick, launcher, showConsentDialogState, isCheckedState))
                    {
                        Text(
                            text = stringResource(id = R.string.lbl_ok),
                            style = TextStyle(
                                color = Color.Black,
                                fontSize = 14.ssp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = UrbanistFont,
                                textAlign = TextAlign.Start
                            )
                        )
                    }
                },
                modifier = Modifier.padding(
                    horizontal = 10.sdp,
                    vertical = 5.sdp
                ),
                dismissButton = {
                    TextButton(onClick = {
                        showConsentDialog = false
                    })
                    {
                        Text(
                            text = stringResource(id = R.string.lbl_cancel),
                            style = TextStyle(
                                color = Color.Black,
                                fontSize = 14.ssp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = UrbanistFont,
                                textAlign = TextAlign.Start
                            )
                        )
                    }
                },

                title = locationOnConfirmationTitle,
                text = {
                    ClickableText(
                        text = consentMessage,
                        onClick = PrivacyPolicyLinkClick(consentMessage, activity),
                        style = TextStyle(
                            color = Color.Black,
                            fontSize = 12.ssp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = UrbanistFont,
                            textAlign = TextAlign.Start
                        )
                    )
                }
            )
        }

        // First step of turning off. "Disable" moves on to the re-consider dialog; "Cancel" keeps
        // the switch on.
        if (showTurnOffDialog) {
            // The switch is still on while this dialog is open; tapping outside only hides it and
            // leaves isChecked untouched.
            AlertDialog(
                onDismissRequest = { showTurnOffDialog = false },
                confirmButton = {
                    TextButton(onClick = ShowReconsiderAfterTurnOff(showTurnOffDialogState, showReconsiderDialogState))
                    {
                        Text(
                            text = stringResource(id = R.string.lbl_disable),
                            style = TextStyle(
                                color = Color.Black,
                                fontSize = 14.ssp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = UrbanistFont,
                                textAlign = TextAlign.Start
                            )
                        )
                    }
                },
                dismissButton = {
                    TextButton(onClick = TurnOffDismissKeepConsent(isCheckedState, showTurnOffDialogState))
                    {
                        Text(
                            text = stringResource(id = R.string.lbl_cancel),
                            style = TextStyle(
                                color = Color.Black,
                                fontSize = 14.ssp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = UrbanistFont,
                                textAlign = TextAlign.Start
                            )
                        )
                    }
                },
                title = {

                    Text(
                        text = stringResource(id = R.string.lbl_want_to_turn_of_location_title),
                        style = TextStyle(
                            color = Color.Black,
                            fontSize = 14.ssp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = UrbanistFont,
                            textAlign = TextAlign.Start
                        )
                    )
                },
                text = {
                    Text(
                        text = stringResource(R.string.msg_want_to_turn_of_location),
                        style = TextStyle(
                            color = Color.Black,
                            fontSize = 14.ssp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = UrbanistFont,
                            textAlign = TextAlign.Start
                        )
                    )
                }
            )
        }

        // Last step of turning off. The confirm button, labelled cancel, sets isChecked to true,
        // which it already is, and closes. The dismiss button, labelled proceed, is the only path
        // that turns the switch off and calls onFinalTurnProceedClick, which in SettingsActivity
        // is enableDisableAllSdks(false). Tapping outside closes with the switch still on.
        if (showReconsiderDialog) {
            AlertDialog(
                onDismissRequest = { showReconsiderDialog = false },
                confirmButton = {
                    TextButton(onClick = {
                        isChecked = true;
                        showReconsiderDialog =false;
                    })
                    {
                        Text(
                            text = stringResource(id = R.string.lbl_cancel),
                            style = TextStyle(
                                color = Color.Black,
                                fontSize = 14.ssp,
                                fontWeight = FontWeight.Medium,
                                fontFamily = UrbanistFont,
                                textAlign = TextAlign.Start
                            )
                        )
                    }
                },
                dismissButton = {
                    TextButton(onClick = {


                        isChecked = false;
                        showReconsiderDialog =false;
                        onFinalTurnProceedClick()
                    })
                    {
                        Text(
                            text = stringResource(id = R.string.lbl_proceed),
                            style = TextStyle(
                                color = Color.Black,
                                fontSize = 14.ssp,
                                fontWeight = FontWeight.Medium,
                                fontFamily = UrbanistFont,
                                textAlign = TextAlign.Start
                            )
                        )
                    }
                },
                title = {

                    Text(
                        text = stringResource(id = R.string.lbl_re_consider_title),
                        style = TextStyle(
                            color = Color.Black,
                            fontSize = 14.ssp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = UrbanistFont,
                            textAlign = TextAlign.Start
                        )
                    )
                },
                text = {
                    Text(
                        text = stringResource(R.string.lbl_re_consider),
                        style = TextStyle(
                            color = Color.Black,
                            fontSize = 14.ssp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = UrbanistFont,
                            textAlign = TextAlign.Start
                        )
                    )
                }
            )
        }
    }


}

/**
 * Renders "Hello " plus name plus "!" as one Text with the given modifier; for name "World" it
 * shows "Hello World!".
 */
@Composable
fun Greeting7(name: String, modifier: Modifier = Modifier) {
    Text(
        text = "Hello $name!",
        modifier = modifier
    )
}
