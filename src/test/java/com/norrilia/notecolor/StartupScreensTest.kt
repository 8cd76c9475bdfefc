package com.norrilia.notecolor

import android.os.Looper
import android.view.View
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import com.location.allsdk.PreferencesManager
import com.norrilia.notecolor.ui.EventBusActivity
import com.norrilia.notecolor.ui.PublishActivity
import com.norrilia.notecolor.utils.HelperClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @get:Rule val rule = createAndroidComposeRule<SplashActivity>()

    @Test fun showsNameThenOpensFirstRunPage() {
        rule.onNodeWithText("Notes & To-Do").assertExists()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        assertEquals(PermissionPage1Activity::class.java.name,
            shadowOf(rule.activity).nextStartedActivity.component!!.className)
    }
}

@RunWith(RobolectricTestRunner::class)
class PrivacyActivityTest {
    @get:Rule val rule = createAndroidComposeRule<PrivacyActivity>()

    @Test fun acceptButtonHasItsLabel() {
        rule.onNodeWithText("Notes & To-Do").assertExists()
        rule.onNodeWithText("Continue").assertExists()
    }
}

@RunWith(RobolectricTestRunner::class)
class PermissionPage2ActivityTest {
    @get:Rule val rule = createAndroidComposeRule<PermissionPage2Activity>()

    @Test fun overlayButtonHasItsLabel() {
        rule.onNodeWithText("Enable").assertExists()
    }
}

@RunWith(RobolectricTestRunner::class)
class LocationActivityTest {
    @Test fun allowStoresTheAnswerAndOpensTheLanguagePage() {
        val activity = Robolectric.buildActivity(LocationActivity::class.java).setup().get()
        val root = activity.requireViewById<View>(R.id.main)
        val more = activity.requireViewById<android.widget.TextView>(R.id.more_setting_btn)
        assertEquals("Allow", activity.requireViewById<android.widget.TextView>(R.id.allow_btn).text.toString())
        assertEquals(View.GONE, root.requireViewById<View>(R.id.manage_layout).visibility)
        more.performClick()
        assertEquals(View.VISIBLE, root.requireViewById<View>(R.id.manage_layout).visibility)
        assertEquals("Less", more.text.toString())

        activity.requireViewById<View>(R.id.allow_btn).performClick()
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        assertEquals(1, HelperClass.get_INT(context, "loc_count", 0))
        assertTrue(PreferencesManager(context).locationOn)
        assertEquals(LanguageActivity::class.java.name,
            shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}

@RunWith(RobolectricTestRunner::class)
class EventBusActivityTest {
    @Test fun postedMessageShowsOnThePublishPage() {
        val publish = Robolectric.buildActivity(PublishActivity::class.java).setup()
        val second = Robolectric.buildActivity(EventBusActivity::class.java).setup().get()
        second.requireViewById<View>(R.id.postEventButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val text = publish.get().requireViewById<android.widget.TextView>(R.id.eventMessageTextView).text.toString()
        assertTrue(text, text.startsWith("Message: From second screen"))
        publish.destroy()
    }
}
