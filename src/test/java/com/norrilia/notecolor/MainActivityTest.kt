/*
 * Shared test helpers and the main screen's tests. The helpers write notes straight through the
 * DAO on the IO dispatcher and poll the Compose tree for text. Robolectric only records activity
 * starts, so the helpers pull started intents out of the shadow activity, and tests check those
 * intents' extras or launch them as new scenarios. The tests cover tab filtering, a sort choice
 * kept in preferences, opening editors, share text, deleting after a rotation, the reminder deep
 * link, and the ordering of date sections produced by the view model.
 */
package com.norrilia.notecolor

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.norrilia.notecolor.db.NoteDatabase
import com.norrilia.notecolor.db.NoteRepository
import com.norrilia.notecolor.db.NoteViewModel
import com.norrilia.notecolor.model.Note
import com.norrilia.notecolor.model.NoteItem
import com.norrilia.notecolor.utils.AppEnum.SortActionType
import com.norrilia.notecolor.utils.PrefManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

internal val app get() = ApplicationProvider.getApplicationContext<MyApplication>()
/**
 * Builds a new view model over the singleton database's DAO on every access, outside any activity;
 * tests read its LiveData with awaitValue.
 */
internal val noteVm get() = NoteViewModel(NoteRepository(NoteDatabase.getInstance(app).noteDao()))

/**
 * Runs on the IO dispatcher and blocks, so the tables are empty before the test body starts.
 */
internal fun clearNotes() = runBlocking(Dispatchers.IO) { NoteDatabase.getInstance(app).clearAllTables() }

/** Saves a note (type 0) or checklist (type 1) and returns its id. */
internal fun saveNote(title: String, type: Int = 0, vararg text: String, date: Long = System.currentTimeMillis(),
                      deletedAt: Long? = null): Int = runBlocking(Dispatchers.IO) {
    val dao = NoteDatabase.getInstance(app).noteDao()
    // The ninth argument is `deletedAt != null`, so passing a deletion time both marks the note
    // deleted and stores that time. The date is stored as the millis string, and each vararg text
    // becomes one entry of the list.
    dao.insertNote(Note(0, type, title, arrayListOf(*text), date.toString(), null, null, null, deletedAt != null, deletedAt, false))
    // The returned id is whatever getLastItemId reports right after this insert.
    dao.getLastItemId()
}

/**
 * With shown = false it waits for the text to disappear instead; after 5 s waitUntil fails the
 * test.
 */
internal fun ComposeTestRule.waitForText(text: String, shown: Boolean = true) =
    waitUntil(5000) { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() == shown }

/**
 * Top edge in root coordinates; a smaller value is higher on screen, which is how tests compare
 * list order.
 */
internal fun ComposeTestRule.top(text: String) = onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top

/**
 * A long press on the item, which opens its action menu in the tests below.
 */
internal fun ComposeTestRule.longPress(text: String) = onNodeWithText(text).performTouchInput { longClick() }

/** Waits for the screen to start an intent that [matches] (others, e.g. permission prompts, are passed over). */
internal fun <A : Activity> ComposeTestRule.awaitIntent(scenario: ActivityScenario<A>, matches: (Intent) -> Boolean): Intent {
    // Written only inside the main-thread block and read after waitUntil returns.
    var found: Intent? = null
    waitUntil(5000) {
        // Each round drains the recorded activity starts. An intent that does not match is
        // consumed and dropped for good, and an empty queue breaks the loop so waitUntil polls
        // again later.
        scenario.onActivity { a ->
            while (found == null) found = (shadowOf(a).nextStartedActivity ?: break).takeIf(matches)
        }
        found != null
    }
    // Cannot be null here: waitUntil returns only once `found` is set and throws on timeout.
    return found!!
}

internal fun <A : Activity> ComposeTestRule.awaitStarted(scenario: ActivityScenario<A>, cls: Class<*>) =
    awaitIntent(scenario) { it.component?.className == cls.name }

/** The text a chooser started by the screen shares. */
internal fun <A : Activity> ComposeTestRule.awaitShared(scenario: ActivityScenario<A>): String {
    // The share action starts a chooser, so the actual send intent is read from the chooser's
    // EXTRA_INTENT.
    val send = awaitIntent(scenario) { it.action == Intent.ACTION_CHOOSER }.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
    assertEquals(Intent.ACTION_SEND to "text/plain", send.action to send.type)
    return send.getStringExtra(Intent.EXTRA_TEXT)!!
}

/** The main screen: tabs, sort, open, create, share, delete and the reminder tap. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Before fun clean() = clearNotes()

    /**
     * Matches nodes with neither text nor a content description. Combined with hasClickAction it
     * must match exactly one node, because onNode fails on zero or several matches.
     */
    private val unlabelled = SemanticsMatcher("no label") {
        it.config.getOrNull(SemanticsProperties.Text).isNullOrEmpty() &&
            it.config.getOrNull(SemanticsProperties.ContentDescription).isNullOrEmpty()
    }

    /**
     * Both notes are dated now, so they fall under one "Today" header; the to-do tab must drop the
     * plain note and keep the checklist.
     */
    @Test fun listsNotesUnderDateHeadersAndTheToDoTabKeepsChecklists() {
        saveNote("Shopping list", 0, "milk")
        saveNote("Packing", 1, "tent###false")
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForText("Shopping list")
            compose.onNodeWithText("Today").assertExists()
            compose.onNodeWithText("Packing").assertExists()
            compose.onNodeWithText(app.getString(R.string.tab_to_do_lists)).performClick()
            compose.waitForText("Shopping list", shown = false)
            compose.onNodeWithText("Packing").assertExists()
        }
    }

    @Test fun sortChoiceOrdersTheListAndIsKeptForTheNextStartAndSearch() {
        // Apple is 5 s older, so the starting order puts Banana above Apple, as the next assertion
        // checks.
        saveNote("Apple", date = System.currentTimeMillis() - 5000)
        saveNote("Banana")
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForText("Apple")
            assertTrue(compose.top("Banana") < compose.top("Apple"))
            // Takes the first node with this tag, in case several are present.
            compose.onAllNodesWithTag("sort_icon_button")[0].performClick()
            compose.onNodeWithText(app.getString(R.string.menu_title_sort_by)).performClick()
            compose.onNodeWithText(app.getString(R.string.menu_title_title_ascending)).performClick()
            // The list reorders asynchronously, so the test polls until Apple is above Banana.
            compose.waitUntil(5000) { compose.top("Apple") < compose.top("Banana") }
        }
        // The choice is stored in PrefManager, and the loop below checks that both the main and
        // search screens start with it.
        assertEquals(SortActionType.SORT_TITLE_ASCENDING, PrefManager.getSelectedSortOptions(app))
        for (screen in listOf(MainActivity::class.java, SearchActivity::class.java)) {
            ActivityScenario.launch(screen).use {
                compose.waitForText("Apple")
                assertTrue(compose.top("Apple") < compose.top("Banana"))
            }
        }
    }

    @Test fun tappingAnItemOpensItsEditor() {
        saveNote("Shopping list", 0, "milk")
        saveNote("Packing", 1, "tent###false")
        ActivityScenario.launch(MainActivity::class.java).use { s ->
            compose.waitForText("Packing")
            compose.onNodeWithText("Shopping list").performClick()
            val note = compose.awaitStarted(s, CreateNoteActivity::class.java)
            // The tapped note is passed whole as the "NOTE_ITEM" parcelable; type 0 goes to
            // CreateNoteActivity and type 1 to CreateToDoListActivity.
            assertEquals("Shopping list", note.getParcelableExtra("NOTE_ITEM", Note::class.java)!!.title)
            compose.onNodeWithText("Packing").performClick()
            val list = compose.awaitStarted(s, CreateToDoListActivity::class.java)
            assertEquals("Packing", list.getParcelableExtra("NOTE_ITEM", Note::class.java)!!.title)
        }
    }

    @Test fun fabItemsAndTheEmptyTabButtonOpenTheEditors() {
        saveNote("Shopping list", 0, "milk")
        ActivityScenario.launch(MainActivity::class.java).use { s ->
            compose.waitForText("Shopping list")
            // Started editors are only recorded, so the main screen stays in front and the same
            // FAB can be opened a second time.
            compose.onNode(hasClickAction() and unlabelled).performClick()
            compose.onNodeWithText(app.getString(R.string.fab_title_note)).performClick()
            compose.awaitStarted(s, CreateNoteActivity::class.java)
            compose.onNode(hasClickAction() and unlabelled).performClick()
            compose.onNodeWithText(app.getString(R.string.fab_title_checklist)).performClick()
            compose.awaitStarted(s, CreateToDoListActivity::class.java)

            // Only a plain note exists, so the to-do tab is empty and shows the empty message with
            // the add button, which opens the checklist editor.
            compose.onNodeWithText(app.getString(R.string.tab_to_do_lists)).performClick()
            compose.waitForText(app.getString(R.string.msg_no_note_created))
            compose.onNodeWithText(app.getString(R.string.lbl_add)).performClick()
            compose.awaitStarted(s, CreateToDoListActivity::class.java)
        }
    }

    @Test fun shareSendsTitleAndPlainTextOfAChecklist() {
        // One item is checked and one has HTML tags; the shared text must be the title followed by
        // each item's plain text, one per line, with markers and tags removed.
        saveNote("Packing", 1, "tent###true", "<b>stove</b>###false")
        ActivityScenario.launch(MainActivity::class.java).use { s ->
            compose.waitForText("Packing")
            compose.longPress("Packing")
            compose.onNodeWithText(app.getString(R.string.action_share_item)).performClick()
            assertEquals("Packing\ntent\nstove", compose.awaitShared(s))
        }
    }

    @Test fun deleteAfterARotationMovesTheNoteToTrash() {
        saveNote("Old plan")
        ActivityScenario.launch(MainActivity::class.java).use { s ->
            compose.waitForText("Old plan")
            compose.longPress("Old plan")
            // The screen is recreated between the long press and the delete, so the chosen item
            // and its menu must survive recreation.
            s.recreate()
            compose.onNodeWithText(app.getString(R.string.action_delete_item)).performClick()
            compose.waitForText("Old plan", shown = false)
            assertEquals(app.getString(R.string.msg_note_deleted), ShadowToast.getTextOfLatestToast())
        }
        // Reads the trash through a fresh view model; `single()` also checks that the trash holds
        // exactly one entry, with no header.
        val trashed = noteVm.allDeletedNotes.awaitValue { it.isNotEmpty() }.single() as NoteItem.NoteDetail
        assertEquals("Old plan", trashed.note.title)
    }

    @Test fun reminderTapOpensTheNoteEditor() {
        val id = saveNote("Call the bank", 0, "about the card")
        // The same extras a reminder notification carries: "IS_FROM_VALUE" set to "NOTIFY", and
        // the note id.
        val intent = Intent(app, MainActivity::class.java).putExtra("IS_FROM_VALUE", "NOTIFY").putExtra("MY_NOTE_ID", id)
        ActivityScenario.launch<MainActivity>(intent).use { s ->
            val opened = compose.awaitStarted(s, CreateNoteActivity::class.java)
            assertEquals(id, opened.getParcelableExtra("NOTE_ITEM", Note::class.java)!!.id)
            // A rotation does not open the editor again.
            s.recreate()
            // After recreation awaitStarted must time out, since runCatching turns that into a
            // failure; a second editor start would make the assertion fail.
            assertTrue(runCatching { compose.awaitStarted(s, CreateNoteActivity::class.java) }.isFailure)
        }
    }

    @Test fun dateSectionsGoNewestFirstAndTheToDoFilterKeepsOnlyTheirHeaders() {
        // Calendar months are zero-based constants, and the time is set to noon of the given day.
        fun day(year: Int, month: Int, date: Int) = Calendar.getInstance().apply { set(year, month, date, 12, 0) }.timeInMillis
        saveNote("a", 0, date = day(2024, Calendar.MARCH, 12))
        saveNote("b", 1, date = day(2024, Calendar.APRIL, 5))
        // The same day a year earlier, and today a year ago, each get their own dated section.
        saveNote("c", 0, date = day(2023, Calendar.APRIL, 5))
        // Today minus one year; its header is the formatted date, not "Today".
        val yearAgo = Calendar.getInstance().apply { add(Calendar.YEAR, -1) }
        saveNote("d", 0, date = yearAgo.timeInMillis)
        // Four notes plus one header per distinct day makes 8 items, so the test waits until all
        // of them have arrived. The sections still come newest first even though the sort choice
        // is title ascending.
        val items = noteVm.getSortedData(SortActionType.SORT_TITLE_ASCENDING).awaitValue { it.size == 8 }
        // Headers use "dd MMM yyyy" in the default locale, e.g. "05 Apr 2024".
        val yearAgoHeader = SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(yearAgo.time)
        assertEquals(listOf(yearAgoHeader, "d", "05 Apr 2024", "b", "12 Mar 2024", "a", "05 Apr 2023", "c"),
            items.map { if (it is NoteItem.DateHeader) it.date else (it as NoteItem.NoteDetail).note.title })
        // Only "b" is a checklist, so the filter must keep just its header and itself, which are
        // items 2 and 3 (subList's end index is exclusive).
        assertEquals(items.subList(2, 4), items.filterTypeToDoList())
    }
}
