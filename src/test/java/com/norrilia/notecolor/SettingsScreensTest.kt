/*
 * Drives the settings screen, the colour-theme and language screens it leads to, and the
 * location-data switch with its consent and permission dialogs. Screens are launched through
 * ActivityScenario and kept in a list that teardown closes. Compose nodes come from an empty
 * compose rule, and started intents are read back from the shadow activity. Choices are checked
 * where they are stored: NoteDataStore strings, PrefManager flags, the location
 * PreferencesManager, the Lingver locale and the logged analytics event.
 */
package com.norrilia.notecolor

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.text.TextLayoutResult
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.analytics.FirebaseAnalytics
import com.location.allsdk.PreferencesManager
import com.norrilia.notecolor.ui.theme.ColorPrimaryOceanGreen
import com.norrilia.notecolor.ui.theme.NoteToDoListNoteTheme
import com.norrilia.notecolor.utils.NoteDataStore
import com.norrilia.notecolor.utils.PrefManager
import com.norrilia.notecolor.utils.Utils
import com.yariksoffice.lingver.Lingver
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Locale

/** Settings rows, the colour theme and language screens, and the location-data switch. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {
    /**
     * Empty, because each test launches its own screens instead of one fixed activity.
     */
    @get:Rule val rule = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<MyApplication>()
    /**
     * Captured when the test class is built so teardown can restore it after a locale change.
     */
    private val locale = Locale.getDefault()
    private val scenarios = mutableListOf<ActivityScenario<*>>()

    /** Closed screens stop their themes writing the stored palette back during later tests. */
    @After fun closeScreens() {
        scenarios.forEach { it.close() }
        Locale.setDefault(locale)
    }

    /**
     * Launches [cls] and returns its live instance; onActivity runs the block before returning,
     * and the scenario is recorded first so teardown closes it even if a later assertion fails.
     */
    private fun <A : Activity> open(cls: Class<A>): A {
        lateinit var activity: A
        ActivityScenario.launch(cls).also { scenarios += it }.onActivity { activity = it }
        return activity
    }

    /** Intents the activity started since the last look, most recent first. */
    private fun started(activity: Activity): List<Intent> =
        generateSequence { shadowOf(activity).nextStartedActivity }.toList()

    /** The settings and theme lists are taller than the screen: rows further down are scrolled to. */
    private fun row(text: String) =
        rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text)).let { rule.onNodeWithText(text) }

    /**
     * Blocks the test thread until the store's flow for [key] emits, and returns that first value.
     */
    private fun stored(key: String) = runBlocking { NoteDataStore(app).getStringData(key).first() }

    /** Opens the theme screen on [palette] once the store has been read: the theme writes an empty scheme back. */
    private fun openTheme(palette: String): ThemeColorActivity {
        // The scheme is blanked so the wait below can tell when the screen has read the store:
        // only its own write fills it with LIGHT_MODE.
        runBlocking { NoteDataStore(app).run { setStringData("COLOR_PALLET", palette); setStringData("COLOR_SCHEME", "") } }
        return open(ThemeColorActivity::class.java).also { rule.waitUntil(10000) { stored("COLOR_SCHEME") == "LIGHT_MODE" } }
    }

    private fun grantLocation() = shadowOf(app).grantPermissions(
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    /**
     * Plays the system prompt's part: checks that the last request was fine plus coarse location,
     * grants both in the shadow application when [granted], delivers the same result for each,
     * then lets Compose settle.
     */
    private fun answerPermissionPrompt(activity: Activity, granted: Boolean) {
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
            request.requestedPermissions.toList())
        // The grant comes before the callback so any permission check made while handling the
        // result agrees with it.
        if (granted) grantLocation()
        val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(result, result))
        rule.waitForIdle()
    }

    @Test fun settingsOpensFromTheMainMenuAndListsItsRows() {
        val main = open(MainActivity::class.java)
        // The app-bar icon with this test tag opens the menu that lists Settings.
        rule.onNodeWithTag(com.norrilia.notecolor.appbaraction.NOTES_SORT_ICON_NAV_DESC).performClick()
        rule.onNodeWithText("Settings").performClick()
        // Under Robolectric the main screen only records the start, so the settings screen is then
        // opened directly to check its rows.
        assertTrue(started(main).any { it.component?.className == SettingsActivity::class.java.name })

        open(SettingsActivity::class.java)
        for (title in listOf("Color Theme", "Deleted Notes", "Language", "Call Settings", "Location Settings",
                "Privacy Policy", "Share App", "Rate Us")) {
            row(title).assertExists()
        }
    }

    @Test fun themeDoneStoresTheTappedPaletteAndRestartsMain() {
        // The screen starts on Blue Mountain, so a stored Blue Mountain read after the tap keeps it.
        val activity = openTheme("Blue Mountain")
        for (name in listOf("Royal Blue", "Ocean Green", "Blue Mountain", "Arabian Sand", "Blue Orchid",
                "Cold Coffee", "Lavender Pink", "Green Paradise")) {
            row(name).assertExists()
        }
        row("Ocean Green").performClick()
        // Done stores the selection and finishes the screen.
        rule.onNodeWithContentDescription("Done").performClick()
        rule.waitUntil(5000) { activity.isFinishing }
        assertEquals("Ocean Green", stored("COLOR_PALLET"))
        val restart = started(activity).single()
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        // CLEAR_TASK makes the new main screen replace the whole back stack, so no screen drawn
        // with the old palette stays behind.
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }

    @Test fun themeKeepsTheStoredPaletteSelectedAndTheAppThemeUsesIt() {
        // Pressing Done without tapping a row stores whatever started selected, so reading back
        // Cold Coffee shows the stored palette was preselected.
        val activity = openTheme("Cold Coffee")
        rule.onNodeWithContentDescription("Done").performClick()
        rule.waitUntil(5000) { activity.isFinishing }
        assertEquals("Cold Coffee", stored("COLOR_PALLET"))
        // The finished theme screen is closed and dropped from the list before the palette changes
        // below.
        scenarios.removeAt(0).close()

        runBlocking { NoteDataStore(app).setStringData("COLOR_PALLET", "Ocean Green") }
        var primary = Color.Unspecified
        // Replacing the content with a bare app theme captures the primary colour it resolves from
        // the stored palette.
        open(ThemeColorActivity::class.java).setContent {
            NoteToDoListNoteTheme { primary = MaterialTheme.colorScheme.primary }
        }
        rule.waitUntil(10000) { primary == ColorPrimaryOceanGreen }
    }

    @Test fun languageDoneStoresTheLanguageAndRestartsMainInIt() {
        Lingver.getInstance().setLocale(app, "fr")
        val activity = open(LanguageActivity::class.java)
        // The selectable node is the radio button whose parent row carries the language name.
        rule.onNode(isSelectable() and hasParent(hasText("Français"))).assertIsSelected()
        rule.onNodeWithText("Español").performClick()
        rule.onNode(isSelectable() and hasParent(hasText("Español"))).assertIsSelected()
        rule.onNodeWithContentDescription("Done").performClick()
        // Done applies the language at once through Lingver and records that a language was
        // chosen.
        assertEquals("es", Lingver.getInstance().getLanguage())
        assertTrue(PrefManager.isLanguageSelected(app))
        val restart = started(activity).single()
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)

        // A newly opened main screen's configuration carries Spanish, so the restart comes up in
        // the chosen language.
        assertEquals("es", open(MainActivity::class.java).resources.configuration.locales[0].language)
    }

    @Test fun deletedNotesRowOpensTheTrashAndCallSettingsStaysPut() {
        val activity = open(SettingsActivity::class.java)
        rule.onNodeWithText("Deleted Notes").performClick()
        assertEquals(DeletedNotesActivity::class.java.name, started(activity).single().component!!.className)
        // The caller-id stand-in has no settings screen: the row only reaches it.
        rule.onNodeWithText("Call Settings").performClick()
        // The earlier call drained the trash intent, so any intent here would come from the Call
        // Settings tap.
        assertTrue(started(activity).isEmpty())
        assertFalse(activity.isFinishing)
    }

    @Test fun locationSwitchWithPermissionTurnsOnAfterConsentAndItsLinkOpensThePolicy() {
        // With location already granted, turning the switch on needs only the consent dialog.
        grantLocation()
        val activity = open(SettingsActivity::class.java)
        // onNode demands exactly one match, so this is the screen's single switch.
        rule.onNode(isToggleable()).assertIsOff().performClick()
        rule.onNodeWithText("Turn On Location").assertExists()
        val message = rule.onNodeWithText("By turning on location", substring = true)
        val layout = mutableListOf<TextLayoutResult>()
        // GetTextLayoutResult fills the list with the message's layout, whose input text is the
        // annotated string that carries the link.
        message.fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(layout)
        // Robolectric's text metrics cannot place a tap on the link, so its handler is given the
        // link's offset in the dialog's own text.
        val text = layout[0].layoutInput.text
        PrivacyPolicyLinkClick(text, activity)(text.indexOf("Privacy Policy"))
        // The policy link starts a single intent whose data is the policy address from Utils.
        assertEquals(Uri.parse(Utils.PRIVACY_POLICY_URL), started(activity).single().data)

        // OK accepts the consent; as permission is already held, the switch turns on and no
        // request is made.
        rule.onNodeWithText("OK").performClick()
        rule.onNode(isToggleable()).assertIsOn()
        assertNull(shadowOf(activity).lastRequestedPermission)
        assertTrue(PrefManager.isConsentShown(app))
        assertTrue(PreferencesManager(app).locationOn)
        // The location-data stand-in keeps whether the app switched its partner SDKs on.
        assertTrue(app.getSharedPreferences(PreferencesManager.PREFS, 0).getBoolean("partner_sdks_enabled", false))
        assertEquals("data_sdk_privacy_setting",
            FirebaseAnalytics.getInstance(app).loggedEvents.last().first)
    }

    /**
     * Without permission, OK on the consent dialog leads to a location request, and the switch
     * stays off until it is answered.
     */
    @Test fun locationSwitchAsksForLocationAndTurnsOnWhenGranted() {
        val activity = open(SettingsActivity::class.java)
        rule.onNode(isToggleable()).performClick()
        rule.onNodeWithText("OK").performClick()
        rule.onNode(isToggleable()).assertIsOff()
        assertFalse(PreferencesManager(app).locationOn)
        answerPermissionPrompt(activity, granted = true)
        rule.onNode(isToggleable()).assertIsOn()
        assertTrue(PrefManager.isConsentShown(app))
        assertTrue(PreferencesManager(app).locationOn)
    }

    /**
     * Refusing the prompt keeps the switch off and brings up a dialog that leads to the system's
     * page for this app.
     */
    @Test fun refusedLocationOffersTheAppSettingsPage() {
        val activity = open(SettingsActivity::class.java)
        rule.onNode(isToggleable()).performClick()
        rule.onNodeWithText("OK").performClick()
        answerPermissionPrompt(activity, granted = false)
        rule.onNode(isToggleable()).assertIsOff()
        assertFalse(PreferencesManager(app).locationOn)
        rule.onNodeWithText("Go to Settings").performClick()
        val intent = started(activity).first()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.action)
        // A package URI naming this app makes the system page open on its details.
        assertEquals(Uri.fromParts("package", app.packageName, null), intent.data)
    }

    @Test fun turningLocationOffAsksTwiceAndCancelKeepsItOn() {
        grantLocation()
        PrefManager.setConsentShown(app, true)
        PreferencesManager(app).putLocationOn(true)
        open(SettingsActivity::class.java)
        rule.onNode(isToggleable()).assertIsOn().performClick()
        // Turning off asks first; Cancel leaves both the switch and the stored flag on.
        rule.onNodeWithText("Cancel").performClick()
        rule.onNode(isToggleable()).assertIsOn()
        assertTrue(PreferencesManager(app).locationOn)

        rule.onNode(isToggleable()).performClick()
        // Disable on the first dialog only leads to a second one; the switch stays on until
        // Proceed.
        rule.onNodeWithText("Disable").performClick()
        rule.onNode(isToggleable()).assertIsOn()
        rule.onNodeWithText("Proceed").performClick()
        rule.onNode(isToggleable()).assertIsOff()
        assertFalse(PreferencesManager(app).locationOn)
        // Switching off also clears the consent flag, so turning on again shows the consent dialog
        // anew.
        assertFalse(PrefManager.isConsentShown(app))
        // With location still granted, the next main-screen start leaves the partner SDKs off.
        open(MainActivity::class.java)
        // With a default of true, this passes only if the key was written as false, so it proves
        // an explicit off.
        assertFalse(app.getSharedPreferences(PreferencesManager.PREFS, 0).getBoolean("partner_sdks_enabled", true))
    }

    @Test fun consentRowIsHiddenWhileTheConsentSdkDoesNotRequireIt() {
        // Asserting the network first means the missing row comes from the consent requirement,
        // not from being offline.
        assertTrue(Utils.isNetworkAvailable(app))
        open(SettingsActivity::class.java)
        row("Rate Us").assertExists()
        rule.onNodeWithText("Consent & Privacy Settings").assertDoesNotExist()
    }

    @Test fun privacyShareAndRateRowsOpenTheirPages() {
        val activity = open(SettingsActivity::class.java)
        // The share text and the rate link both point at the app's store page, built from the
        // package name.
        val store = "https://play.google.com/store/apps/details?id=${app.packageName}"
        row("Privacy Policy").performClick()
        // Each started() call drains the intents, so every single() checks only the row just
        // tapped.
        assertEquals(Uri.parse(Utils.PRIVACY_POLICY_URL), started(activity).single().data)
        row("Share App").performClick()
        val share = started(activity).single()
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(store, share.getStringExtra(Intent.EXTRA_TEXT))
        row("Rate Us").performClick()
        assertEquals(Uri.parse(store), started(activity).single().data)
    }
}
