package com.norrilia.notecolor

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Each settings-area screen opens and shows its rows. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {
    @get:Rule val rule = createEmptyComposeRule()

    @Test fun settingsListsItsRows() {
        ActivityScenario.launch(SettingsActivity::class.java).use {
            rule.onNodeWithText("Color Theme").assertExists()
            rule.onNodeWithText("Location Settings").assertExists()
        }
    }

    @Test fun themeColorShowsThePalettes() {
        ActivityScenario.launch(ThemeColorActivity::class.java).use {
            rule.onNodeWithText("Royal Blue").assertExists()
            rule.onNodeWithText("Blue Mountain").assertExists()
        }
    }

    @Test fun languageShowsTheLanguages() {
        ActivityScenario.launch(LanguageActivity::class.java).use {
            rule.onNodeWithText("Language").assertExists()
            rule.onNodeWithText("EN").assertExists()
        }
    }
}
