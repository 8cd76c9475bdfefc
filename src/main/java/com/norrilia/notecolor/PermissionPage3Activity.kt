/*
 * Shows an onboarding screen that explains location use, asks for fine and coarse location, then
 * sends the user on to language selection or the main screen. The Allow button runs
 * askAllPermission, whose Dexter listener stores the outcome under "loc_accept" and then calls
 * callNextSetUpScreen. That method may ask for background location through
 * backgroundPermissionLauncher, and every branch, including that launcher's result, ends in
 * nextScreen. nextScreen starts the location SDK and launches the next activity with flags that
 * clear the task. PermissionUtils.isBGLocationAskedOnce is shared state that stops the background
 * request once it is true.
 */
package com.norrilia.notecolor

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.content.Intent
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.core.app.ActivityCompat
import com.norrilia.notecolor.ui.theme.Color99Black
import com.norrilia.notecolor.ui.theme.ColorF4F4F4
import com.norrilia.notecolor.ui.theme.ColorF9FAFD
import com.norrilia.notecolor.ui.theme.ColorFCFCFC
import com.norrilia.notecolor.ui.theme.ColorPrimary
import com.norrilia.notecolor.ui.theme.NotesToDoListComposeTheme
import com.norrilia.notecolor.ui.theme.UrbanistFont
import com.norrilia.notecolor.utils.AppConstant
import com.norrilia.notecolor.utils.HelperClass
import com.norrilia.notecolor.utils.PermissionUtils
import com.norrilia.notecolor.utils.PrefManager
import com.norrilia.notecolor.utils.Utils
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

class PermissionPage3Activity : BaseActivity(false) {
    
    private val TAG = "PermissionPage3Activity"
    /**
     * Only compared in onRequestPermissionsResult, where a result carrying this code leads on to
     * nextScreen.
     */
    private val REQUEST_BACKGROUND_LOCATION = 2001

    /**
     * Registered as a property initializer, so registration happens while the activity is being
     * constructed and before it starts, as the Activity Result API requires. Granted or denied,
     * the result continues to nextScreen, so refusing background location never blocks onboarding.
     */
    private val backgroundPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) {
                nextScreen()
            } else {
                nextScreen()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Edge-to-edge lets content draw under the system bars; the Scaffold's innerPadding,
        // passed to LocationPermissionPage, keeps the page clear of them.
        enableEdgeToEdge()
        setContent {
            NotesToDoListComposeTheme {
                Scaffold(
                    modifier = Modifier.fillMaxSize(),
                    containerColor = ColorF9FAFD
                ) { innerPadding ->
                    LocationPermissionPage(modifier = Modifier.padding(innerPadding))
                }
            }
        }


    }

    @Composable
    fun LocationPermissionPage(modifier: Modifier = Modifier) {
        val scrollState = rememberScrollState()
        // The outer column splits the screen into a weighted, scrollable area for the image and
        // text, with the Allow button below it.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = modifier.fillMaxSize()
        ) {

            // weight(1f) gives this column all the height left after the button. The button
            // therefore stays at the bottom, and only this part scrolls when the text is taller
            // than the screen.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(scrollState),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // ContentScale.Inside shrinks the drawable to fit the 200.sdp-tall box but never
                // enlarges it.
                Image(
                    painter = painterResource(id = R.drawable.img_permission_3),
                    contentDescription = "My content description",

                    modifier = Modifier
                        .fillMaxWidth()
                        .height(200.sdp)
                        .padding(horizontal = 0.sdp, vertical = 5.sdp), // Modifier applied to the Image composable
                    alignment = Alignment.TopCenter, // Alignment property for positioning within bounds
                    contentScale = ContentScale.Inside

                )
                Text(
                    text = stringResource(R.string.title_location_permission),
                    modifier = Modifier.padding(top = 10.sdp, bottom = 10.sdp),
                    color = Color.Black,
                    fontSize = 16.ssp,
                    fontWeight = FontWeight.ExtraBold,
                    fontFamily = UrbanistFont,
                    textAlign = TextAlign.Center
                )
                Text(
                    text = stringResource(R.string.desc_location_permission),
                    modifier = Modifier.padding(horizontal = 25.sdp, vertical = 0.sdp),
                    color = Color.Black,
                    fontSize = 12.ssp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = UrbanistFont,
                    textAlign = TextAlign.Center
                )

                // Padding comes before size, so the 15.sdp is an outer margin. The slot is 80.sdp
                // by 35.sdp, while the clipped, coloured bar inside it is 50.sdp by 5.sdp.
                Spacer(
                    modifier = Modifier
                        .padding(15.sdp)
                        .width(50.sdp)
                        .height(5.sdp)
                        .clip(RoundedCornerShape(20.sdp))
                        .background(ColorPrimary)
                )

                Box(
                    modifier = Modifier
                        .padding(horizontal = 15.sdp, vertical = 10.sdp)
                        .background(
                            ColorF4F4F4, RoundedCornerShape(5.sdp)
                        )
                ) {

                    // The notice is built from three string resources, so only the middle one is
                    // styled and clickable.
                    val locationNoticeStart = stringResource(id = R.string.msg_turn_on_location_settings_huq_1)
                    val locationNoticeLink = stringResource(id = R.string.msg_turn_on_location_settings_huq_2)
                    val locationNoticeEnd = stringResource(id = R.string.msg_turn_on_location_settings_huq_3)

                    // The full text is locationNoticeStart, the link text and locationNoticeEnd
                    val link = AnnotatedString.Builder().apply {
                        // Add the base text
                        append("$locationNoticeStart ")

                        // Linked part with hyperlink styling
                        val linkStyle = pushStyle(
                            SpanStyle(
                                color = ColorPrimary,
                                textDecoration = TextDecoration.Underline
                            )
                        )
                        // The annotation's tag is the link text itself. The click handler looks
                        // annotations up by offset, not by tag, so the tag value does not affect
                        // which taps respond.
                        pushStringAnnotation(
                            tag = locationNoticeLink,
                            annotation = "https://policy.example/privacy"
                        )
                        append(locationNoticeLink)
                        // pop with the index returned by pushStyle closes that style and also the
                        // annotation pushed after it, so locationNoticeEnd is plain and not
                        // clickable.
                        pop(linkStyle)

                        // Add remaining text
                        append(locationNoticeEnd)
                    }.toAnnotatedString()

                    ClickableText(
                        text = link,
                        modifier = Modifier
                            .padding(horizontal = 15.sdp, vertical = 15.sdp)
                            .wrapContentWidth()
                            .wrapContentHeight(),
                        style = TextStyle(
                            color = Color99Black,
                            fontSize = 12.ssp,
                            fontWeight = FontWeight.W600,
                            fontFamily = UrbanistFont,
                            textAlign = TextAlign.Start
                        ),
                        onClick = { offset ->
                            link.getStringAnnotations(offset, offset).firstOrNull()?.let {
                                // getStringAnnotations(offset, offset) returns only annotations
                                // covering the tapped character, so taps on the start or end text
                                // find none and do nothing. The annotation value is only printed;
                                // the page opened is whatever Utils.openPrivacyPolicyLink chooses.
                                println("Clicked on ${it.item}")
                                Utils.openPrivacyPolicyLink(this@PermissionPage3Activity)
                            }
                        }
                    )


                }

            }

            // This is the only place askAllPermission is called, so nothing is requested until the
            // user taps it.
            Button(
                onClick = {
                    askAllPermission()
                },
                modifier = Modifier
                    .padding(start = 20.sdp, top = 5.sdp, end = 20.sdp, bottom = 10.sdp),
                shape = RoundedCornerShape(10.sdp),
                colors = androidx.compose.material3.ButtonDefaults.buttonColors(
                    containerColor = ColorPrimary
                )
            ) {
                Text(
                    text = stringResource(R.string.btn_allow_title),
                    modifier = Modifier,
                    color = ColorFCFCFC,
                    fontSize = 12.ssp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = UrbanistFont,
                    textAlign = TextAlign.Center
                )
            }

        }
    }
    /**
     * Asks for fine and coarse location together through Dexter; whatever the user chooses, the
     * listener ends in callNextSetUpScreen. An exception while building or starting the request is
     * only printed, and the screen then stays as it is.
     */
    private fun askAllPermission() {
        Log.e("TAG", "PERM_3 >>> ASK_ALL_PERMISSION")
        try {
            val permissionList = java.util.ArrayList<String>()
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION)
            permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION)

            Dexter.withContext(this)
                .withPermissions(permissionList)
                .withListener(object : MultiplePermissionsListener {
                    override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
                        if (report != null) {
                            if (report.areAllPermissionsGranted()) {
                                // "loc_accept" becomes 1 when both permissions are granted and 2
                                // when any is permanently denied. It is left unchanged otherwise,
                                // for example when the user denies once without choosing not to be
                                // asked again.
                                HelperClass.save_INT(this@PermissionPage3Activity, "loc_accept", 1)
                            }
                        }
                        if (report != null) {
                            if (report.isAnyPermissionPermanentlyDenied) {
                                HelperClass.save_INT(this@PermissionPage3Activity, "loc_accept", 2)
                            }
                        }

                        // Reached after every report, including a null one, so moving on does not
                        // depend on the answer.
                        callNextSetUpScreen()
                    }

                    override fun onPermissionRationaleShouldBeShown(
                        permissions: MutableList<PermissionRequest>?, token: PermissionToken?
                    ) {
                        // Continues straight to the system dialog without showing any rationale
                        // screen of its own.
                        token?.continuePermissionRequest()
                        Log.e(
                            TAG,
                            "ON_PERMISSION >>> ON_PERMISSION_RATIONALE_SHOULD_BE_SHOWN >>> "
                        )

                    }
                }).withErrorListener { error -> }.check()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Decides whether to ask for background location before leaving. The request is made only when
     * it has not been asked before, foreground location is granted, the device runs API 29 or
     * later and background access is not already held; every other case goes straight to
     * nextScreen. For example, on API 28 with location granted, branch 2 runs and no background
     * dialog appears, because before API 29 there is no separate background permission.
     */
    private fun callNextSetUpScreen() {
        if (!PermissionUtils.isBGLocationAskedOnce && PermissionUtils.isLocationPermissionGranted(this)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10+ requires background location permission separately
                if (ActivityCompat.checkSelfPermission(
                        this,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    Log.e(TAG, "ON_PERMISSION >>> REQ_BG_LOCATION >>> ")
                    backgroundPermissionLauncher.launch(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    // Set right after launching, so any later call goes to nextScreen through
                    // branch 3 while this flag stays true.
                    PermissionUtils.isBGLocationAskedOnce = true
                } else {
                    Log.e(TAG, "ON_PERMISSION >>> MOVE_TO_NEXT >>> 1")
                    nextScreen()
                }
            } else {
                Log.e(TAG, "ON_PERMISSION >>> MOVE_TO_NEXT >>> 2")
                nextScreen()
            }
        } else {
            Log.e(TAG, "ON_PERMISSION >>> MOVE_TO_NEXT >>> 3")
            nextScreen()
        }
    }

    /**
     * Runs the post-permission work and opens the next activity. The isDestroyed check stops this
     * from acting once the activity is gone, since permission callbacks can arrive after that.
     * NEW_TASK with CLEAR_TASK replaces the existing task, so pressing back on the next screen
     * does not return here. LanguageActivity is opened, with IS_FROM_SPLASH set to true, until
     * PrefManager reports that a language has been selected.
     */
    private fun nextScreen() {
        try {
            if (!isDestroyed) {
                // The SDK is started before navigation, whether or not any permission was granted.
                startAllSDKs()
                postPermissionState()
                if (!PrefManager.isLanguageSelected(this)) {
                    val intent = Intent(this, LanguageActivity::class.java)
                    intent.putExtra(AppConstant.IS_FROM_SPLASH, true)
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    startActivity(intent)
                } else {
                    val intent = Intent(this, MainActivity::class.java)
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    startActivity(intent)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only calls PermissionUtils.isLocationPermissionGranted and discards its result. Any
     * exception is printed, so the navigation in nextScreen still goes ahead.
     */
    private fun postPermissionState() {
        try {
            PermissionUtils.isLocationPermissionGranted(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }



    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // super runs first so the base class still receives the result. Only requestCode 2001
        // leads on to nextScreen; other codes are just logged.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Log.e(TAG, "onRequestPermissionsResult >>> ")
        if (requestCode == REQUEST_BACKGROUND_LOCATION) {
            nextScreen()
        }
    }

    private fun startAllSDKs() {
        // Creates a new LocationSDK for this activity each time nextScreen runs and calls
        // initializeAllSDKsSafely on it.
        com.location.allsdk.LocationSDK(this).initializeAllSDKsSafely()
    }

    /**
     * Renders the page in the app theme for the IDE preview, with the default modifier and no
     * Scaffold padding.
     */
    @Preview(showBackground = true)
    @Composable
    fun LocationPermissionPagePreview() {
        NotesToDoListComposeTheme {
            LocationPermissionPage()
        }
    }
}
