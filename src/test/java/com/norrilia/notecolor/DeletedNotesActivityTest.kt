package com.norrilia.notecolor

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.norrilia.notecolor.db.NoteDatabase
import com.norrilia.notecolor.model.Note
import com.norrilia.notecolor.utils.Utils
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The trash lists a deleted note with the days it has left. */
@RunWith(RobolectricTestRunner::class)
class DeletedNotesActivityTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test fun listsDeletedNoteWithDaysRemaining() {
        val app = ApplicationProvider.getApplicationContext<MyApplication>()
        val deletedAt = System.currentTimeMillis() - 2 * 86_400_000L
        runBlocking {
            NoteDatabase.getInstance(app).noteDao().insertNote(
                Note(0, 0, "Old receipt", arrayListOf(), deletedAt.toString(),
                    null, null, null, true, deletedAt, false)
            )
        }
        ActivityScenario.launch(DeletedNotesActivity::class.java).use {
            compose.waitUntil(5000) {
                compose.onAllNodesWithText("Old receipt").fetchSemanticsNodes().isNotEmpty()
            }
            compose.onNodeWithText(app.getString(R.string.days_remaining, Utils.calculateDaysLeft(deletedAt)))
                .assertExists()
        }
    }
}
