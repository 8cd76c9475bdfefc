/*
 * Exercises start-up under Robolectric: the first-run walk from the splash through the privacy,
 * permission, location and language pages to the main screen, a later start, the application
 * object, ad handling when no ad fills, and several single pages. Walk opens screens, taps text,
 * answers permission prompts and hands back the next started intent. Each test then checks the
 * preferences a page leaves behind. The ad tests set static fields in AdsUtils and the
 * AppOpenManagerNew singleton before acting, because that state belongs to no single screen.
 */
package com.norrilia.notecolor

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.app.AppOpsManager
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.view.View
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import com.calldorado.Calldorado
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.appopen.AppOpenAd
import com.location.allsdk.PreferencesManager
import com.norrilia.notecolor.ads.AdsUtils
import com.norrilia.notecolor.ads.AppOpenManagerNew
import com.norrilia.notecolor.ads.LoadAds
import com.norrilia.notecolor.homeclick.HomeWatcher
import com.norrilia.notecolor.ui.EventBusActivity
import com.norrilia.notecolor.ui.PublishActivity
import com.norrilia.notecolor.utils.AppEnum
import com.norrilia.notecolor.utils.HelperClass
import com.norrilia.notecolor.utils.PermissionUtils
import com.norrilia.notecolor.utils.PrefManager
import com.norrilia.notecolor.utils.Utils
import com.yariksoffice.lingver.Lingver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSettings
import java.time.Duration


/** The first start, from the launcher through every first-run page to the main screen. */
@RunWith(RobolectricTestRunner::class)
class FirstStartTest {
    /**
     * Each visited activity's class name is collected in order, so the list pins the exact page
     * sequence, repeats included.
     */
    @Test fun walksFromTheLauncherToTheMainScreen() {
        val screens = ArrayList<String>()
        val main = Walk.firstStart { activity, _ -> screens.add(activity.javaClass.simpleName) }
        assertEquals(listOf("SplashActivity", "PermissionPage1Activity", "PermissionPage1Activity",
            "PermissionPage2Activity", "PermissionGuideNewActivity", "LocationActivity",
            "LanguageActivity", "MainActivity"), screens)
        assertTrue(main is MainActivity)
        assertTrue(PrefManager.isPrivacyPolicyAccepted(app))
        // Accepting the privacy page also records the EULA as accepted with Calldorado.
        assertEquals(true, Calldorado.getAcceptedConditions(app)[Calldorado.Condition.EULA])
        // The location page leaves loc_count at 1.
        assertEquals(1, HelperClass.get_INT(app, "loc_count", 0))
        assertTrue(PrefManager.isLanguageSelected(app))
        // The main screen's first opening starts the interstitial clock.
        assertTrue(PrefManager.isInitializedFirstTime(app))
        assertTrue(PrefManager.getInterTimeToShow(app) > 0)
    }

    @Test fun refusedPhonePermissionLeadsToItsSettingsPage() {
        Walk.closePendingPermissionRequest()
        Utils.setCheckedOverlayOnce(false)
        val page1 = Walk.open(Intent(app, PermissionPage1Activity::class.java))
        Walk.tap(page1, "Get Started")
        // The dialog's grant button leads to the system phone permission request answered below.
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.btnGrant).performClick()
        Walk.settle()
        Walk.answerPermissions(Walk.next(), grant = false)
        // After the refusal, a dialog's settings button opens the app's details page.
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.btnSettings).performClick()
        val settings = Walk.next()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        // Without the phone permission, privacy acceptance is not recorded yet.
        assertFalse(PrefManager.isPrivacyPolicyAccepted(app))
        // Granted in the settings page, then back: the first start goes on.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        // Returning with RESULT_CANCELED is enough: the page goes on because the permission is now
        // held, not because of the result code.
        shadowOf(page1).receiveResult(settings, Activity.RESULT_CANCELED, null)
        assertTrue(PrefManager.isPrivacyPolicyAccepted(app))
        assertEquals(PermissionPage2Activity::class.java.name, Walk.next().component!!.className)
    }

    @Test fun displayOverAppsAlreadyAllowedMovesOn() {
        // With overlays allowed and the location page already answered, Enable skips the system
        // page and opens the language page.
        ShadowSettings.setCanDrawOverlays(true)
        HelperClass.save_INT(app, "loc_count", 1)
        val page2 = Walk.open(Intent(app, PermissionPage2Activity::class.java))
        Walk.tap(page2, "Enable")
        val next = Walk.next()
        assertEquals(LanguageActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("IS_FROM_SPLASH", false))
    }

    @Test fun overlayGrantedLaterRelaunchesThePageOnceAndNotAfterItCloses() {
        HelperClass.save_INT(app, "loc_count", 1)
        // The shadow AppOpsManager sets the overlay app-op, so the grant can change after a
        // request without any real settings page.
        val appOps = shadowOf(app.getSystemService(AppOpsManager::class.java))
        fun grant(mode: Int) = appOps.setMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), app.packageName, mode)
        // Gives pending main-looper work 300 ms, then drains the started intents and counts those
        // that reopen page two.
        fun relaunches(): Int {
            Walk.settle(300)
            return generateSequence { shadowOf(app).nextStartedActivity }
                .count { it.component?.className == PermissionPage2Activity::class.java.name }
        }
        // Enable tapped twice, back from the settings page each time without allowing.
        val page2 = Robolectric.buildActivity(PermissionPage2Activity::class.java).setup()
        // Each round taps Enable, picks the overlay settings intent out of the started ones and
        // returns canceled, so the page has asked twice without an answer.
        repeat(2) {
            Walk.tap(page2.get(), app.getString(R.string.action_permission_enable))
            val settings = generateSequence { shadowOf(app).nextStartedActivity }
                .first { it.action == Settings.ACTION_MANAGE_OVERLAY_PERMISSION }
            shadowOf(page2.get()).receiveResult(settings, Activity.RESULT_CANCELED, null)
        }
        // Drains earlier starts so that only those caused by the grant are counted next.
        relaunches()
        grant(AppOpsManager.MODE_ALLOWED)
        // Two unanswered requests still give exactly one relaunch once the op is allowed.
        assertEquals(1, relaunches())
        page2.pause().stop().destroy()

        // A page closed after its request is not relaunched by a later grant.
        grant(AppOpsManager.MODE_ERRORED)
        val closed = Robolectric.buildActivity(PermissionPage2Activity::class.java).setup()
        Walk.tap(closed.get(), app.getString(R.string.action_permission_enable))
        // The page is destroyed before the grant, so a relaunch here would come from a screen no
        // longer open.
        closed.pause().stop().destroy()
        relaunches()
        grant(AppOpsManager.MODE_ALLOWED)
        assertEquals(0, relaunches())
    }
}

/** A later start goes straight to the main screen; Home during the splash closes it. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    /**
     * Every first-run answer is preset, so the splash has nothing to ask and starts the main
     * screen.
     */
    @Test fun laterStartGoesStraightToTheMainScreenKeepingTheSortOrder() {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        PrefManager.setPrivacyPolicyAccepted(app, true)
        PrefManager.setLanguageSelected(app, true)
        HelperClass.save_INT(app, "loc_count", 1)
        ShadowSettings.setCanDrawOverlays(true)
        // A non-default sort order is stored first to show that start-up leaves it alone.
        PrefManager.setSelectedSortOptions(app, AppEnum.SortActionType.SORT_TITLE_ASCENDING)
        val splash = Walk.open(Intent(app, SplashActivity::class.java))
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertEquals(AppEnum.SortActionType.SORT_TITLE_ASCENDING, PrefManager.getSelectedSortOptions(app))
    }

    @Test fun homePressDuringTheSplashClosesTheApp() {
        Walk.pauseFrames()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // HomeWatcher's own constants build the reason extra that marks this broadcast as a Home
        // press.
        app.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
            .putExtra(HomeWatcher.SYSTEM_DIALOG_REASON_KEY, HomeWatcher.SYSTEM_DIALOG_REASON_HOME_KEY))
        Walk.settle(300)
        assertTrue(splash.isFinishing)
    }
}

/** The application object starts every outside service at launch without failing. */
@RunWith(RobolectricTestRunner::class)
class MyApplicationTest {
    @Test fun startsEveryServiceAtLaunch() {
        // The application Robolectric created is the object MyApplication holds as instance, so
        // its creation ran.
        assertSame(app, MyApplication.instance)
        // A non-empty language shows Lingver was set up at launch.
        assertTrue(Lingver.getInstance().getLanguage().isNotEmpty())
    }
}

/** Every ad is tried by its rule; the stand-in never fills and the app goes on. */
@RunWith(RobolectricTestRunner::class)
class AdsTest {
    /**
     * Each opening of the deleted-notes screen counts as one tap toward the interstitial rule.
     */
    private fun openAScreen() = Walk.open(Intent(app, DeletedNotesActivity::class.java))

    @Test fun interstitialIsTriedFirstThenAfterAMinuteAndTenTaps() {
        // After a reset, the first screen opened tries an interstitial; nothing fills, so the
        // failure flag turns on.
        AdsUtils.initializeAutoInterAds(app)
        openAScreen()
        assertTrue("first screen tries", LoadAds.isAdLoadFailed)

        AdsUtils.initializeAutoInterAds(app)
        // The ad was last shown just over a minute ago and the counter is at 8: this opening makes
        // 9, which is too few, and the next makes 10, which tries.
        PrefManager.setInterTimeToShow(app, System.currentTimeMillis() - 61_000)
        AdsUtils.ADS_TAP_COUNTER = 8
        openAScreen()
        assertFalse("nine taps are too few", LoadAds.isAdLoadFailed)
        val screen = openAScreen()
        assertTrue("ten taps after a minute", LoadAds.isAdLoadFailed)
        assertFalse(screen.isFinishing)

        AdsUtils.initializeAutoInterAds(app)
        // Only 30 seconds have passed, so even 21 taps (20 plus this opening) try nothing.
        PrefManager.setInterTimeToShow(app, System.currentTimeMillis() - 30_000)
        AdsUtils.ADS_TAP_COUNTER = 20
        openAScreen()
        assertFalse("within the minute", LoadAds.isAdLoadFailed)
    }

    @Test fun appOpenAdIsTriedWhenTheAppComesBack() {
        // Android starts the manifest's start-up provider with the process; here the test does.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.norrilia.notecolor.androidx-startup")
        // With the splash flag off and no load in progress, the return is free to start a fetch.
        AdsUtils.IS_SPLASH_ACTIVITY = false
        AppOpenManagerNew.getInstance().isLoading = false
        val screen = Robolectric.buildActivity(LocationActivity::class.java).setup()
        // Stopping the only screen sends the app to the background; starting it again is the
        // return that asks for an app-open ad.
        screen.pause().stop()
        Walk.settle(1000)
        // Clears the logs so only messages from the return are searched.
        ShadowLog.clear()
        screen.start().resume()
        Walk.settle(300)
        // The failed load logs with the ::ERRR prefix and leaves the loading flag cleared.
        assertTrue(ShadowLog.getLogsForTag("AppOpenManagerNew").any { it.msg.startsWith("::ERRR") })
        assertFalse(AppOpenManagerNew.getInstance().isLoading)
    }

    /** Asks for an app-open ad and, as the stand-in never fills, answers with one whose show does [show]. */
    private fun loadAppOpenAd(show: AppOpenAd.() -> Unit = {}): AppOpenManagerNew {
        val manager = AppOpenManagerNew.getInstance()
        manager.isLoading = false
        manager.fetchAd(app.getString(R.string.app_resume_app_open_ad))
        // fetchAd keeps its load callback in a private field; reflection reads it so a hand-made
        // ad can be delivered as loaded.
        val callback = AppOpenManagerNew::class.java.getDeclaredField("loadCallback")
            .apply { isAccessible = true }.get(manager) as AppOpenAd.AppOpenAdLoadCallback
        // The fixed unit id and a settable callback let the manager attach its full-screen
        // callback, which the show block then calls.
        callback.onAdLoaded(object : AppOpenAd() {
            override val adUnitId = "loaded"
            override var fullScreenContentCallback: FullScreenContentCallback? = null
            override fun show(activity: Activity) = show()
        })
        return manager
    }

    @Test fun appOpenAdOlderThanFourHoursCountsAsExpired() {
        val manager = loadAppOpenAd()
        assertTrue(manager.isAdAvailable)
        AppOpenManagerNew::class.java.getDeclaredField("loadTime").apply { isAccessible = true }
            .setLong(manager, System.currentTimeMillis() - 4 * 3_600_000L - 1)
        assertFalse(manager.isAdAvailable)
        Walk.settle(300)
    }

    @Test fun appOpenAdThatFailsToShowIsDroppedAndAnotherFetched() {
        AdsUtils.IS_SPLASH_ACTIVITY = false
        // A resumed screen gives the show call an activity in the foreground.
        Robolectric.buildActivity(LocationActivity::class.java).setup()
        // An ad that has gone stale: showing it fails, as the SDK reports, a moment later.
        val manager = loadAppOpenAd {
            // Because it is posted rather than called, the failure arrives after showAdIfAvailable
            // has returned.
            Handler(Looper.getMainLooper()).post {
                fullScreenContentCallback!!.onAdFailedToShowFullScreenContent(AdError(3, "The ad has expired", "test"))
            }
        }
        Walk.settle(300)
        assertTrue(manager.isAdAvailable)
        ShadowLog.clear()
        manager.showAdIfAvailable()
        Walk.settle(300)
        // The failed show drops the ad; the fetch that follows fails too and logs ::ERRR.
        assertFalse(manager.isAdAvailable)
        assertTrue(ShadowLog.getLogsForTag("AppOpenManagerNew").any { it.msg.startsWith("::ERRR") })
    }

    @Test fun mainScreenNativeAdFailsAndTheButtonComesDown() {
        Walk.closePendingPermissionRequest()
        Walk.pauseFrames()
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        Walk.settle()
        val main = screen.get()
        // With nothing filling, the main screen's native-ad request reports failure through this
        // view model flag.
        assertTrue(main.noteViewModel.isMainScreenAdLoadFailedCallbackReceived.value)
        Walk.closePendingPermissionRequest()
        // The ad slot stops following the list once the screen is gone.
        val notes = main.noteViewModel.getSortedData(AppEnum.SortActionType.DEFAULT_SORT)
        screen.pause().stop().destroy()
        Walk.settle(300)
        // Destroying the screen must remove every observer of this list, leaving none attached.
        assertFalse(notes.hasObservers())
    }
}

/** The privacy, location-permission and guide pages do their pages' jobs. */
@RunWith(RobolectricTestRunner::class)
class PrivacyActivityTest {
    @get:Rule val rule = createAndroidComposeRule<PrivacyActivity>()

    @Test fun acceptStoresTheChoiceAndOpensThePermissionPage() {
        rule.onNodeWithText("Notes & To-Do").assertExists()
        rule.onNodeWithText("Continue").performClick()
        assertTrue(PrefManager.isPrivacyPolicyAccepted(app))
        assertEquals(true, Calldorado.getAcceptedConditions(app)[Calldorado.Condition.EULA])
        assertEquals(PermissionPage1Activity::class.java.name, Walk.next().component!!.className)
    }
}

@RunWith(RobolectricTestRunner::class)
class PermissionPage3ActivityTest {
    @Test fun allowAsksForLocationStoresTheAnswerAndMovesOn() {
        Walk.closePendingPermissionRequest()
        PermissionUtils.isBGLocationAskedOnce = false
        val page3 = Walk.open(Intent(app, PermissionPage3Activity::class.java))
        Walk.tap(page3, "Allow")
        // Granting fine location records loc_accept as 1.
        Walk.answerPermissions(Walk.next(), grant = true)
        assertEquals(1, HelperClass.get_INT(app, "loc_accept", 0))
        // Then the background location question; refused, the flow still goes on.
        val background = shadowOf(page3).lastRequestedPermission
        assertEquals(Manifest.permission.ACCESS_BACKGROUND_LOCATION, background.requestedPermissions[0])
        // -1 is PackageManager.PERMISSION_DENIED, so the background request is refused.
        page3.onRequestPermissionsResult(background.requestCode, background.requestedPermissions, intArrayOf(-1))
        assertEquals(LanguageActivity::class.java.name, Walk.next().component!!.className)
    }
}

@RunWith(RobolectricTestRunner::class)
class LocationActivityTest {
    @Test fun declineStoresTheAnswerAndOpensTheLanguagePage() {
        val activity = Robolectric.buildActivity(LocationActivity::class.java).setup().get()
        val root = activity.requireViewById<View>(R.id.main)
        val more = activity.requireViewById<android.widget.TextView>(R.id.more_setting_btn)
        // The manage section starts hidden; the button reveals it and relabels itself Less.
        assertEquals(View.GONE, root.requireViewById<View>(R.id.manage_layout).visibility)
        more.performClick()
        assertEquals(View.VISIBLE, root.requireViewById<View>(R.id.manage_layout).visibility)
        assertEquals("Less", more.text.toString())

        // Consent and location are turned on first so declining can be seen to switch both off.
        PrefManager.setConsentShown(app, true)
        PreferencesManager(app).putLocationOn(true)
        activity.requireViewById<View>(R.id.decline_btn).performClick()
        // Declining still marks the page as answered, with loc_count at 1.
        assertEquals(1, HelperClass.get_INT(app, "loc_count", 0))
        assertFalse(PreferencesManager(app).locationOn)
        assertFalse(PrefManager.isConsentShown(app))
        assertEquals(LanguageActivity::class.java.name,
            shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}

/** The second screen posts a message on the event bus; the publishing screen shows it. */
@RunWith(RobolectricTestRunner::class)
class EventBusActivityTest {
    @Test fun messagePostedOnTheSecondScreenShowsOnThePublishPage() {
        val publish = Robolectric.buildActivity(PublishActivity::class.java).setup()
        publish.get().requireViewById<View>(R.id.openActivityBButton).performClick()
        // The second screen is built from the intent the publish screen started, with whatever
        // extras it carries.
        val second = Robolectric.buildActivity(EventBusActivity::class.java, Walk.next()).setup().get()
        second.requireViewById<View>(R.id.postEventButton).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val text = publish.get().requireViewById<android.widget.TextView>(R.id.eventMessageTextView).text.toString()
        // startsWith allows text after the message; the text itself doubles as the failure
        // message.
        assertTrue(text, text.startsWith("Message: From second screen"))
        assertTrue(second.isFinishing)
        publish.destroy()
    }
}
