package com.norrilia.notecolor

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CreateNoteActivityTest {
    @get:Rule val rule = createAndroidComposeRule<CreateNoteActivity>()

    @Test fun opensWithEmptyTitleAndBody() {
        rule.onNodeWithText("Title").assertExists()
        rule.onNodeWithText("Write your note here").assertExists()
    }
}
