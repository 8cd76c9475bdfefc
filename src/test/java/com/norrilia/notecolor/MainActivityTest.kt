package com.norrilia.notecolor

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.norrilia.notecolor.db.NoteDatabase
import com.norrilia.notecolor.model.Note
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The main screen lists a saved note under its date header, below the two tabs. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test fun showsSavedNoteUnderTodayInTheAllNotesTab() {
        val app = ApplicationProvider.getApplicationContext<MyApplication>()
        runBlocking {
            NoteDatabase.getInstance(app).noteDao().insertNote(
                Note(0, 0, "Shopping list", arrayListOf("milk"), System.currentTimeMillis().toString(),
                    null, null, null, false, null, false)
            )
        }
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitUntil(5000) {
                compose.onAllNodesWithText("Shopping list").fetchSemanticsNodes().isNotEmpty()
            }
            compose.onNodeWithText("Today").assertExists()
            compose.onNodeWithText(app.getString(R.string.all_notes)).assertExists()
            compose.onNodeWithText(app.getString(R.string.tab_to_do_lists)).assertExists()
        }
    }
}
