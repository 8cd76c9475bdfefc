/*
 * Robolectric tests of the trash screen. The first test puts a note into the database already
 * marked deleted, opens the trash through the settings screen, checks the days left, restores the
 * note and finds it again in the main list. The second test checks that a deleted checklist shows
 * its item text. The third calls the days-left helper directly for three ages. Each test starts
 * from empty tables, and the helpers it uses are defined at the top of MainActivityTest.kt.
 */
package com.norrilia.notecolor

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.norrilia.notecolor.utils.Utils
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The trash (opened from Settings) lists a deleted note with the days it has left and restores it to the main list. */
@RunWith(RobolectricTestRunner::class)
class DeletedNotesActivityTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Before fun clean() = clearNotes()

    @Test fun listsDeletedNoteWithDaysRemainingAndRestoresIt() {
        // 86_400_000 ms is one day, so the note was deleted two days ago; with the 30-day count
        // checked below, that gives the "28 days remaining" asserted later.
        val deletedAt = System.currentTimeMillis() - 2 * 86_400_000L
        saveNote("Old receipt", 0, deletedAt = deletedAt)
        // Robolectric only records the intent that Settings starts, so awaitStarted returns that
        // intent as `trash`, and the trash screen is then launched from it as its own scenario.
        val trash = ActivityScenario.launch(SettingsActivity::class.java).use { s ->
            compose.waitForText(app.getString(R.string.title_settings_deleted_notes))
            compose.onNodeWithText(app.getString(R.string.title_settings_deleted_notes)).performClick()
            compose.awaitStarted(s, DeletedNotesActivity::class.java)
        }
        ActivityScenario.launch<DeletedNotesActivity>(trash).use {
            compose.waitForText("Old receipt")
            compose.onNodeWithText("28 days remaining").assertExists()
            compose.onNodeWithText(app.getString(R.string.action_restore)).performClick()
            // Restoring removes the entry from this screen, so the test waits until no node with
            // the title is left.
            compose.waitForText("Old receipt", shown = false)
        }
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForText("Old receipt")
        }
    }

    @Test fun deletedChecklistShowsItsItemWithoutTheMarker() {
        // "###false" is the stored checklist marker; the trash screen must show only "mop".
        saveNote("Chores", 1, "mop###false", deletedAt = System.currentTimeMillis())
        ActivityScenario.launch(DeletedNotesActivity::class.java).use {
            compose.waitForText("Chores")
            compose.onNodeWithText("mop").assertExists()
        }
    }

    @Test fun daysLeftCountDownFromThirtyAndStopAtZero() {
        val now = System.currentTimeMillis()
        // A note deleted now gives 30, two days ago gives 28, and forty days ago gives 0 rather
        // than -10, so the result stops at zero.
        assertEquals(listOf(30, 28, 0), listOf(now, now - 2 * 86_400_000L, now - 40 * 86_400_000L).map(Utils::calculateDaysLeft))
    }
}
