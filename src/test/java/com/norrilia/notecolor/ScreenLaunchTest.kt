/*
 * Opens two permission-guide screens and checks that a tap closes each. The Compose guide is
 * launched by an Android Compose rule and tapped on its app-name text. The view-based hint is
 * built through a Robolectric activity controller and tapped on its root layout. Finishing is the
 * only outcome checked.
 */
package com.norrilia.notecolor

import android.view.View
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The screens of the manifest that no other test opens: each opens and shows its page. */
@RunWith(RobolectricTestRunner::class)
class PermissionGuideActivityTest {
    @get:Rule val rule = createAndroidComposeRule<PermissionGuideActivity>()

    @Test fun tapOnTheGuideClosesIt() {
        val guide = rule.activity
        rule.onNodeWithText("Notes & To-Do").performClick()
        assertTrue(guide.isFinishing)
    }
}

@RunWith(RobolectricTestRunner::class)
class PermissionGuideNewActivityTest {
    @Test fun tapClosesTheHint() {
        val activity = Robolectric.buildActivity(PermissionGuideNewActivity::class.java).setup().get()
        activity.requireViewById<View>(R.id.loutMain).performClick()
        assertTrue(activity.isFinishing)
    }
}
