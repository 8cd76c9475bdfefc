package com.norrilia.notecolor

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.norrilia.notecolor.db.NoteDatabase
import com.norrilia.notecolor.model.Note
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Search keeps the notes whose title holds the typed text, whatever its case. */
@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test fun typingFiltersByTitleIgnoringCase() {
        val app = ApplicationProvider.getApplicationContext<MyApplication>()
        runBlocking {
            val dao = NoteDatabase.getInstance(app).noteDao()
            val now = System.currentTimeMillis().toString()
            dao.insertNote(Note(0, 0, "Garden plan", arrayListOf("roses"), now, null, null, null, false, null, false))
            dao.insertNote(Note(0, 0, "Tax papers", arrayListOf("forms"), now, null, null, null, false, null, false))
        }
        ActivityScenario.launch(SearchActivity::class.java).use {
            compose.waitUntil(5000) {
                compose.onAllNodesWithText("Tax papers").fetchSemanticsNodes().isNotEmpty()
            }
            compose.onNode(hasSetTextAction()).performTextInput("GARDEN")
            compose.waitUntil(5000) {
                compose.onAllNodesWithText("Tax papers").fetchSemanticsNodes().isEmpty()
            }
            compose.onNodeWithTextExists("Garden plan")
        }
    }

    private fun androidx.compose.ui.test.junit4.ComposeTestRule.onNodeWithTextExists(text: String) {
        check(onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()) { "\"$text\" is not shown" }
    }
}
