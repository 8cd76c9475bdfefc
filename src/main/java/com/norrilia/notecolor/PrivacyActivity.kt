/*
 * Shows the onboarding privacy screen: a looping animation, the app name, a line of text with two
 * underlined links to the privacy policy, and a continue button. Pressing continue saves that the
 * policy was accepted. checkCDOEula then makes sure the Calldorado EULA is accepted,
 * onBoardingSuccess starts Calldorado, and moveToNextFlow opens the first setup step still to be
 * done. Each next page is started with this activity finished, so back does not return here.
 */
package com.norrilia.notecolor

import androidx.compose.runtime.Composable
import com.norrilia.notecolor.ui.theme.NoteToDoListNoteTheme
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.calldorado.Calldorado
import com.norrilia.notecolor.ui.theme.Color6B6B6B
import com.norrilia.notecolor.ui.theme.ColorPrimary
import com.norrilia.notecolor.ui.theme.UrbanistFont
import com.norrilia.notecolor.utils.AppConstant
import com.norrilia.notecolor.utils.PermissionUtils
import com.norrilia.notecolor.utils.PrefManager
import com.norrilia.notecolor.utils.Utils
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp
import java.util.HashMap

@Composable
fun PrivacyPagePreview() {
    NoteToDoListNoteTheme {
        PrivacyActivity().PrivacyPage()
    }
}

class PrivacyActivity : BaseActivity(false) {

    private val TAG = "PrivacyActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            NoteToDoListNoteTheme {
                Scaffold(modifier = Modifier.fillMaxSize()) { innerPadding ->
                    PrivacyPage(
                        modifier = Modifier.padding(innerPadding)
                    )
                }
            }
        }
    }

    /**
     * Joins text1, a styled link text2, text3 and a styled link text4 into one annotated string,
     * and gives each link a string annotation that holds the privacy policy URL. ClickableText
     * reports the character offset of a tap. A tap that lands on an annotated range opens the
     * policy, while a tap on plain text finds no annotation and does nothing.
     */
    @Composable
    fun AddPrivacySpannableText() {
        val text1 = stringResource(R.string.text_privacy_policy_1)
        val text2 = stringResource(R.string.text_privacy_policy_2)
        val text3 = stringResource(R.string.text_privacy_policy_3)
        val text4 = stringResource(R.string.text_privacy_policy_4)

        val annotatedString = buildAnnotatedString {
            // The spaces added here and around text3 separate the four resource strings, so none
            // of them needs its own leading or trailing space.
            append("$text1 ")

            withStyle(
                style = SpanStyle(
                    color = ColorPrimary,
                    textDecoration = TextDecoration.Underline
                )
            ) {
                // The tag is the visible link text and the annotation is the policy URL. onClick
                // finds annotations by tap offset alone and only prints the item, then opens the
                // policy through openPrivacyPolicyLink, not through this stored URL.
                pushStringAnnotation(
                    tag = text2,
                    annotation = Utils.PRIVACY_POLICY_URL
                )
                append(text2)
            }

            // Text after span
            append(" $text3 ")

            // Second span
            withStyle(
                style = SpanStyle(
                    color = ColorPrimary,
                    textDecoration = TextDecoration.Underline
                )
            ) {
                pushStringAnnotation(
                    tag = text4,
                    annotation = Utils.PRIVACY_POLICY_URL
                )
                append(text4)
            }
        }

        ClickableText(
            text = annotatedString,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 20.sdp, vertical = 10.sdp),
            style = TextStyle(
                color = Color6B6B6B,
                fontSize = 11.ssp,
                fontWeight = FontWeight.W600,
                fontFamily = UrbanistFont,
                textAlign = TextAlign.Center
            ),
            onClick = { offset ->
                annotatedString.getStringAnnotations(offset, offset)
                    .firstOrNull()?.let { annotation ->
                        println("Clicked on ${annotation.item}")
                        Utils.openPrivacyPolicyLink(this@PrivacyActivity)
                    }
            }
        )
    }

    @Composable
    fun PrivacyPage(modifier: Modifier = Modifier) {
        Column(
            modifier = modifier,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Weighted at 1f, this column takes all the height that the link text and button leave
            // over. The animation and app name sit centred in the upper area, and the text and
            // button stay at the bottom.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.animation_hii))
                val progress by animateLottieCompositionAsState(
                    composition,
                    isPlaying = true,
                    iterations = LottieConstants.IterateForever
                )

                // scale(1.7f) draws the animation 1.7 times larger than its 160.sdp box without
                // enlarging the space it takes in the layout.
                LottieAnimation(
                    composition = composition,
                    progress = progress,
                    modifier = Modifier
                        .width(160.sdp)
                        .height(160.sdp)
                        .scale(1.7f, 1.7f)
                )
                Text(
                    text = stringResource(R.string.in_app_name),
                    color = Color.Black,
                    fontSize = 20.ssp,
                    fontWeight = FontWeight.W600,
                    fontFamily = UrbanistFont,
                    textAlign = TextAlign.Center
                )
            }

            AddPrivacySpannableText()

            // Acceptance is saved before the EULA check runs, so it stays recorded even when that
            // check throws or leaves the user on this page.
            Button(
                onClick = {
                    PrefManager.setPrivacyPolicyAccepted(this@PrivacyActivity,true)
                    checkCDOEula()
                },
                modifier = Modifier.padding(
                    start = 20.sdp, end = 20.sdp, top = 5.sdp, bottom = 20.sdp
                ),
                colors = ButtonDefaults.buttonColors(
                    containerColor = ColorPrimary
                ),
                shape = RoundedCornerShape(10.sdp),
                content = ComposableSingletonsPrivacyActivityKt.continueButtonLabel)
        }
    }

    /**
     * Reads the conditions Calldorado has stored. When EULA is recorded as true, onboarding goes
     * straight on. When EULA is present but not true, EULA and PRIVACY_POLICY are both accepted
     * first and then onboarding goes on. When the map has no EULA key, neither branch runs and the
     * screen stays as it is. Exceptions are printed and the user also stays here.
     */
    private fun checkCDOEula() {
        try {
            val acceptedConditions = Calldorado.getAcceptedConditions(this)
            if (acceptedConditions.containsKey(Calldorado.Condition.EULA)) {
                // Comparing with true treats a null value as not accepted.
                val isEulaAccepted = acceptedConditions[Calldorado.Condition.EULA] == true
                if (isEulaAccepted) {
                    onBoardingSuccess()
                } else {
                    val conditions: MutableMap<Calldorado.Condition, Boolean> =
                        HashMap()
                    conditions[Calldorado.Condition.EULA] = true
                    conditions[Calldorado.Condition.PRIVACY_POLICY] = true
                    Calldorado.acceptConditions(this, conditions)
                    onBoardingSuccess()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Calldorado is started before navigation, and if start throws, moveToNextFlow is skipped and
     * the user stays here.
     */
    private fun onBoardingSuccess() {
        try {
            Calldorado.start(this)
            moveToNextFlow()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Picks the first unmet step in a fixed order: phone permissions, then overlay permission,
     * then language choice, and only then the main screen. For example, with phone permissions in
     * place but overlay not allowed, PermissionPage2Activity opens.
     */
    private fun moveToNextFlow() {
        if (PermissionUtils.shouldAskForPhonePermissions(this)) {
            openPermissionPage()
        } else if (!Utils.canDrawOverlays(this)) {
            openOverlayPage()
        } else if (!PrefManager.isLanguageSelected(this)) {
            openLanguagePage()
        } else {
            openMainPage()
        }
    }

    private fun openPermissionPage() {
        Log.e(TAG, "LAUNCH >>> PERMISSION_PAGE")
        startActivity(Intent(this, PermissionPage1Activity::class.java))
        finish()
    }

    private fun openOverlayPage() {
        Log.e(TAG, "LAUNCH >>> OVERLAY_PAGE")
        startActivity(Intent(this, PermissionPage2Activity::class.java))
        finish()
    }

    private fun openLocationPage() {
        Log.e(TAG, "LAUNCH >>> LOCATION_PAGE")
        startActivity(Intent(this, PermissionPage3Activity::class.java))
        finish()
    }

    private fun openLanguagePage() {
        Log.e(TAG, "LAUNCH >>> LANGUAGE_PAGE")
        // The language page receives IS_FROM_SPLASH as true when it is reached from here.
        startActivity(Intent(this, LanguageActivity::class.java).putExtra(AppConstant.IS_FROM_SPLASH, true))
        finish()
    }

    private fun openMainPage() {
        Log.e(TAG, "LAUNCH >>> MAIN_PAGE")
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
