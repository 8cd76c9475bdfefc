/*
 * Shows the first onboarding page, with an image, title, description, a continue button and an
 * underlined privacy-policy link, and runs the permission chain behind that button. A tap runs the
 * ad consent form and sets up ads when consent allows it. If CALL_PHONE is missing, a blocking
 * explanation dialog appears first. Either way the code records consent, accepts the Calldorado
 * conditions, starts Calldorado and asks for the phone permissions through Dexter, plus
 * POST_NOTIFICATIONS on Android 13 and later. Once the permissions are granted, callNextScreen
 * picks the overlay, location, language or main screen; after a permanent denial the app settings
 * page is offered and its result is checked again in onActivityResult.
 */
package com.norrilia.notecolor

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.widget.AppCompatButton
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.core.content.ContextCompat
import com.calldorado.Calldorado
import com.norrilia.notecolor.ads.AdsUtils
import com.norrilia.notecolor.ads.GoogleMobileAdsConsentManager
import com.norrilia.notecolor.ui.theme.NotesToDoListComposeTheme
import com.norrilia.notecolor.ui.theme.BlueWine
import com.norrilia.notecolor.ui.theme.ColorPrimary
import com.norrilia.notecolor.ui.theme.UrbanistFont
import com.norrilia.notecolor.utils.AppConstant
import com.norrilia.notecolor.utils.HelperClass
import com.norrilia.notecolor.utils.PrefManager
import com.norrilia.notecolor.utils.Utils
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

/**
 * Every forward route out of this page calls finish() right after starting the next activity, so
 * Back never returns here. The cancel path closes the whole task instead.
 */
class PermissionPage1Activity : BaseActivity(false){

    private val TAG = "PermissionPage1Activity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every creation, including recreation after a configuration change, and always
        // before the content is set.
        Utils.setFromPrivacy(1)
        enableEdgeToEdge()
        setContent {
            NotesToDoListComposeTheme {
                PhonePermissionPage()
            }
        }
    }

    @Composable
    fun PhonePermissionPage(modifier: Modifier = Modifier) {

        // The scrolling inner column takes weight(1f), so only the image and text scroll on short
        // screens. The button and the policy link stay pinned at the bottom.
        Column(
            modifier = modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // With a fixed 200.sdp height, ContentScale.Inside only scales the drawable down
                // to fit and never enlarges it.
                Image(
                    painter = painterResource(id = R.drawable.img_permission_1),
                    contentDescription = "My content description", modifier = Modifier
                        .fillMaxWidth()
                        .height(200.sdp)
                        .padding(horizontal = 0.sdp, vertical = 5.sdp),
                    Alignment.Center, contentScale = ContentScale.Inside
                )
                Text(
                    text = stringResource(id = R.string.in_app_name),
                    modifier = Modifier.padding(top = 10.sdp, bottom = 10.sdp),
                    fontSize = 16.ssp, fontFamily = UrbanistFont,
                    color = Color.Black, fontWeight = FontWeight.ExtraBold, textAlign = TextAlign.Center
                )
                Text(
                    text = stringResource(id = R.string.description_privacy_1_effortlessly),
                    modifier = Modifier.padding(horizontal = 25.sdp, vertical = 0.sdp),
                    fontSize = 12.ssp, fontFamily = UrbanistFont,
                    color = Color.Black, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center
                )
                // This Spacer draws a small accent bar. Because padding comes before width and
                // height, the 15.sdp padding surrounds a 50x5 sdp bar, taking 80x35 sdp in all.
                // clip before background rounds the bar's coloured corners.
                Spacer(
                    modifier = Modifier
                        .padding(15.sdp)
                        .width(
                            50.sdp
                        )
                        .height(5.sdp)
                        .clip(
                            RoundedCornerShape(20.sdp)
                        )
                        .background(ColorPrimary)
                )
            }
            // This is the only entry into the permission chain. Each tap starts it again from the
            // consent form.
            Button(
                onClick = {
                    checkForUMPConsentAndAskPermission()
                }, modifier = Modifier.padding(
                    start = 20.sdp,
                    top = 30.sdp,
                    end = 15.sdp,
                    bottom = 5.sdp
                ), colors = ButtonDefaults.buttonColors(
                    containerColor = ColorPrimary
                ), shape = RoundedCornerShape(10.sdp)
            ) {
                Text(
                    text = stringResource(id = R.string.colorfulnotes_checklist_internet_week_design),
                    modifier = Modifier
                        .padding(horizontal = 10.sdp, vertical = 10.sdp),
                    fontSize = 12.ssp, fontFamily = UrbanistFont,
                    color = Color.White, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center
                )
            }
            // clickable comes after padding, so only the text area responds to taps and the padded
            // margin does not.
            Text(
                text = stringResource(id = R.string.underline_privacy_policy),
                modifier = Modifier
                    .padding(
                        start = 20.sdp,
                        top = 5.sdp,
                        end = 20.sdp,
                        bottom = 15.sdp
                    )
                    .clickable {
                        Utils.openPrivacyPolicyLink(this@PermissionPage1Activity)
                    },
                fontSize = 11.ssp, fontFamily = UrbanistFont,
                color = BlueWine, fontWeight = FontWeight.W600, textDecoration = TextDecoration.Underline, textAlign = TextAlign.Center
            )
        }
    }

    /**
     * The consent callback gets a nullable error that is only logged; the flow goes on whether or
     * not the form failed. The outer try covers only starting the form. Failures inside the
     * callback are caught by the inner try, which silently ends the chain for that tap.
     */
    private fun checkForUMPConsentAndAskPermission() {
        try {
            GoogleMobileAdsConsentManager.getInstance(applicationContext)
                .showConsentDialog(this) { e ->

                    e?.let {
                        Log.e(TAG, "CONSENT_ERROR >>> ${String.format("%s: %s", e.errorCode, e.message)}")
                    }

                    try {
                        Log.e(TAG, "CONSENT_INFO >>> CAN_REQUEST_AD >>> ${GoogleMobileAdsConsentManager.getInstance(applicationContext).canRequestAds()}")
                        // Ads are set up only when the consent manager reports that ads may be
                        // requested. The permission steps below run either way.
                        if (GoogleMobileAdsConsentManager.getInstance(applicationContext).canRequestAds()) {
                            AdsUtils.initializeAllAdsConfigs(MyApplication.instance)
                        }

                        // When CALL_PHONE is already granted, the dialog is skipped but
                        // askAllPermission still runs later. It still asks for READ_PHONE_STATE
                        // and, on Android 8 and later, ANSWER_PHONE_CALLS.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                            showPermissionDialog()
                        } else {
                            setConsentGiven()
                            checkCDOEula()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must choose. Cancel closes every activity in the
     * task through finishAffinity. Grant asks for nothing itself: it takes the same path as the
     * already-granted branch, and the system prompt appears later in askAllPermission.
     */
    private fun showPermissionDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_permission_settings)

        val btnCancel = dialog.findViewById<TextView>(R.id.btnCancel)
        btnCancel?.setOnClickListener {
            dialog.dismiss()
            finishAffinity()
        }

        val btnGrant = dialog.findViewById<TextView>(R.id.btnGrant)
        btnGrant?.setOnClickListener {
            dialog.dismiss()
            setConsentGiven()
            checkCDOEula()
        }

        dialog.show()
    }

    /**
     * Exceptions while saving the flag are swallowed, so a failed write never stops the onboarding
     * chain.
     */
    private fun setConsentGiven() {
        try {
            PrefManager.setConsentShown(this, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Accepts the Calldorado EULA and privacy policy if the EULA is not yet accepted
    private fun checkCDOEula() {
        try {
            val acceptedConsents = Calldorado.getAcceptedConditions(this)
            // If the accepted-conditions map has no EULA entry at all, neither branch runs. In
            // that case onBoardingSuccess is not called and the page stays open.
            if (acceptedConsents.containsKey(Calldorado.Condition.EULA)) {
                if (acceptedConsents[Calldorado.Condition.EULA] == true) {
                    onBoardingSuccess()
                } else {
                    val conditions = HashMap<Calldorado.Condition, Boolean>()
                    conditions[Calldorado.Condition.EULA] = true
                    conditions[Calldorado.Condition.PRIVACY_POLICY] = true
                    // The conditions are accepted before onBoardingSuccess, which calls
                    // Calldorado.start, so start always follows acceptance.
                    Calldorado.acceptConditions(this, conditions)
                    onBoardingSuccess()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * All three steps share one try. An exception from the ad preload or from Calldorado.start
     * therefore skips askAllPermission.
     */
    private fun onBoardingSuccess() {
        try {
            AdsUtils.preLoadCustomAutoInterstitialAd(this)
            Calldorado.start(this)
            askAllPermission()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens this app's details page in system settings. The request code 101 is the value
     * onActivityResult matches.
     */
    private fun openSettings() {
        val i = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        i.data = Uri.fromParts("package", packageName, null)
        startActivityForResult(i, 101)
    }

    /**
     * On return from settings, only CALL_PHONE is checked again, not READ_PHONE_STATE or
     * ANSWER_PHONE_CALLS. If it is granted, the same two flags as the Dexter success path are
     * saved and the user moves on. Otherwise nothing happens and the page stays, ready for another
     * tap.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == 101){
            if(checkPhonePermission(this)){
                PrefManager.setPrivacyPolicyAccepted(this, true)
                HelperClass.save_INT(this, "phone_done", 1)
                callNextScreen()
            }
        }
    }

    /**
     * In an activity context this checks the app's own grant. It returns true only for
     * PERMISSION_GRANTED.
     */
    fun checkPhonePermission(activity: Activity): Boolean {
        return activity.checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) == android.content.pm.PackageManager.PERMISSION_GRANTED
    }

    /**
     * ANSWER_PHONE_CALLS exists only from Android 8. On API 25 the request has two permissions; on
     * API 33 it has three, followed by a separate notification request.
     */
    private fun askAllPermission() {
        try {
            val permissionList = ArrayList<String>()
            permissionList.add(Manifest.permission.READ_PHONE_STATE)
            permissionList.add(Manifest.permission.CALL_PHONE)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                permissionList.add(Manifest.permission.ANSWER_PHONE_CALLS)
            }

            Dexter.withContext(this)
                .withPermissions(permissionList)
                .withListener(object : MultiplePermissionsListener {
                    override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
                        // After all phone permissions are granted, the privacy flag and phone_done
                        // = 1 are saved before the app moves on. On Android 13 and later,
                        // callNextScreen runs from the notification result whatever that result
                        // is, so a notification denial never blocks onboarding.
                        if (report?.areAllPermissionsGranted() == true) {
                            PrefManager.setPrivacyPolicyAccepted(this@PermissionPage1Activity, true)
                            HelperClass.save_INT(this@PermissionPage1Activity, "phone_done", 1)

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                Dexter.withContext(this@PermissionPage1Activity)
                                    .withPermissions(Manifest.permission.POST_NOTIFICATIONS)
                                    .withListener(object : MultiplePermissionsListener {
                                        override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
                                            callNextScreen()
                                        }

                                        override fun onPermissionRationaleShouldBeShown(
                                            permissions: MutableList<PermissionRequest>?,
                                            token: PermissionToken?,
                                        ) {
                                            // Skips any custom rationale and goes straight on to
                                            // the system prompt.
                                            token?.continuePermissionRequest()
                                        }
                                    })
                                    .withErrorListener { error -> }
                                    .check()
                            } else {
                                callNextScreen()
                            }
                        }

                        // This check runs separately from the all-granted branch. A denial that is
                        // not permanent shows nothing, and the user stays here to tap the button
                        // again.
                        if (report?.isAnyPermissionPermanentlyDenied == true) {
                            // A full-screen, cancellable dialog pinned to the bottom. Its button
                            // dismisses it first and then opens the app settings page, whose
                            // result comes back through request code 101.
                            val dialog = Dialog(this@PermissionPage1Activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                            dialog.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
                            dialog.setCancelable(true)
                            dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                            dialog.window?.setGravity(Gravity.BOTTOM)
                            dialog.setContentView(R.layout.dialog_phone_settings)
                            val btnSettings = dialog.findViewById<AppCompatButton>(R.id.btnSettings)
                            btnSettings?.setOnClickListener {
                                dialog.dismiss()
                                openSettings()
                            }
                            dialog.show()
                        }
                    }

                    override fun onPermissionRationaleShouldBeShown(
                        permissions: MutableList<PermissionRequest>?,
                        token: PermissionToken?,
                    ) {
                        // Same as the notification request: the system prompt is shown without a
                        // custom rationale.
                        token?.continuePermissionRequest()
                    }
                })
                .withErrorListener {}
                .check()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * The overlay check comes first. Only when overlay was checked once or is granted are location
     * and language considered. For example, with overlay granted and loc_count unset (0), the user
     * goes to LocationActivity. With loc_count 1 and no language chosen, the user goes to
     * LanguageActivity. When loc_count is 1 or more and a language is set, MainActivity opens.
     */
    fun callNextScreen() {
        if(Utils.isCheckedOverlayOnce() || Utils.isOverlayPermissionGranted(this)){
            if(HelperClass.get_INT(this, "loc_count", 0) <1 ){
                openLocationPermission()
            }else if(!PrefManager.isLanguageSelected(this)){
                openLanguagePage()
            }else{
                openMainPage()
            }
        }else{
            openOverlayPermission()
        }
    }

    /**
     * Like the other open helpers, this finishes the page right after starting the next screen.
     */
    private fun openOverlayPermission() {
        val overlayPageIntent = Intent(this, PermissionPage2Activity::class.java)
        startActivity(overlayPageIntent)
        finish()
    }

    private fun openLanguagePage() {
        Log.e(TAG, "LAUNCH >>> LANGUAGE_PAGE")
        // The extra is set to true so LanguageActivity receives the IS_FROM_SPLASH flag on this
        // route.
        startActivity(Intent(this, LanguageActivity::class.java).putExtra(AppConstant.IS_FROM_SPLASH, true))
        finish()
    }

    private fun openLocationPermission() {
        val locationPageIntent = Intent(this, LocationActivity::class.java)
        startActivity(locationPageIntent)
        finish()
    }

    private fun openMainPage() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    /**
     * Renders the same page in the IDE preview, wrapped in the app theme.
     */
    @Preview(showBackground = true)
    @Composable
    fun PhonePermissionPagePreview() {
        NotesToDoListComposeTheme {
            PhonePermissionPage()
        }
    }
}
