package com.norrilia.notecolor

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MapsActivityTest {
    @get:Rule val rule = createAndroidComposeRule<MapsActivity>()

    @Test fun opensWithSearchBoxAndCurrentLocationButton() {
        rule.onNodeWithText("Search a place").assertExists()
        rule.onNodeWithText("Use my current location").assertExists()
    }
}
