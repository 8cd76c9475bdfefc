/*
 * Exercises CreateToDoListActivity: items are typed into the new-item field and committed with the
 * IME action or the add icon, checked through their toggle, removed with their Delete icon and
 * moved with a long-press drag. A checklist is stored as a note of type 1 whose description holds
 * one "text###checked" string per item, in screen order. open(items) first inserts such a note and
 * passes the stored row as NOTE_ITEM. After a back press, saved() waits for the single stored row
 * to match the expected contents.
 */
package com.norrilia.notecolor

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.norrilia.notecolor.db.NoteDatabase
import com.norrilia.notecolor.model.Note
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The checklist editor: items added, checked, removed, reordered and saved. */
@RunWith(RobolectricTestRunner::class)
class CreateToDoListActivityTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<MyApplication>()
    private val db = NoteDatabase.getInstance(app)

    /**
     * Runs on Dispatchers.IO because Room rejects clearAllTables on the main thread that runs the
     * test.
     */
    @Before fun clearDb() = runBlocking(Dispatchers.IO) { db.clearAllTables() }

    /**
     * With no items the editor opens blank; with items, a type-1 "Groceries" checklist is inserted
     * and the stored row is passed in, so the editor works on that row's id.
     */
    private fun open(vararg items: String): ActivityScenario<CreateToDoListActivity> {
        val intent = Intent(app, CreateToDoListActivity::class.java)
        if (items.isNotEmpty()) {
            runBlocking { db.noteDao().insertNote(Note(0, 1, "Groceries", arrayListOf(*items), "1700000000000", null, null, null, false, null, false)) }
            intent.putExtra("NOTE_ITEM", saved { true })
        }
        // Launched for a result so that tests can read editor.result.
        return ActivityScenario.launchActivityForResult(intent)
    }
    private fun newItem() = compose.onAllNodes(hasSetTextAction())[1] // 0 is the title
    /**
     * The add icon is taken to be the only clickable node that is not a toggle and has neither
     * text nor a content description; onNode fails if more than one node, or none, matches.
     */
    private val addIcon get() = compose.onNode(hasClickAction() and !isToggleable() and SemanticsMatcher("unlabelled") {
        SemanticsProperties.ContentDescription !in it.config && SemanticsProperties.Text !in it.config })
    private fun back(s: ActivityScenario<out ComponentActivity>) = s.onActivity { it.onBackPressedDispatcher.onBackPressed() }
    /**
     * Returns the single stored note once it matches done; a second row keeps the wait going.
     */
    private fun saved(done: (Note) -> Boolean) = db.noteDao().getAllNotes().awaitValue { it.size == 1 && done(it[0]) }[0]

    @Test fun newChecklistIsSavedOnBackAndListedUnderToDo() {
        // The add menu shows once a note exists; its "Checklist" entry is tapped through its click action.
        runBlocking { db.noteDao().insertNote(Note(0, 0, "Errands", arrayListOf("post"), "1700000000000", null, null, null, false, null, false)) }
        ActivityScenario.launch(MainActivity::class.java).use { main ->
            val fab = app.getString(R.string.fab_title_checklist)
            compose.waitUntil(5000) { compose.onAllNodesWithContentDescription(fab).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithContentDescription(fab).performSemanticsAction(SemanticsActions.OnClick)
            lateinit var started: Intent
            // The checklist entry starts the editor without asking for a result, so the test reads
            // nextStartedActivity here.
            main.onActivity { started = shadowOf(it).nextStartedActivity }
            ActivityScenario.launch<CreateToDoListActivity>(started).use { editor ->
                compose.onAllNodes(hasSetTextAction())[0].performTextInput("Hardware store")
                newItem().performTextInput("nails")
                newItem().performImeAction()
                // At this point nails is the only item, so toggle 0 is its box.
                compose.onAllNodes(isToggleable())[0].performClick()
                newItem().performTextInput("glue")
                newItem().performImeAction()
                back(editor)
            }
            assertEquals(app.getString(R.string.checklist_saved), ShadowToast.getTextOfLatestToast())
            val note = db.noteDao().getAllNotes().awaitValue { it.size == 2 }.first { it.type == 1 }
            // New items go on top, so glue, added last, comes first; nails keeps the check it got
            // before glue was added.
            assertEquals(listOf(1, "Hardware store", listOf("glue###false", "nails###true")),
                listOf(note.type, note.title, note.description))
            compose.onNodeWithText(app.getString(R.string.tab_to_do_lists)).performClick()
            // The to-do tab leaves out the type-0 note, so Errands disappears from the list and
            // the checklist stays.
            compose.waitUntil(5000) { compose.onAllNodesWithText("Errands").fetchSemanticsNodes().isEmpty() }
            compose.onNodeWithText("Hardware store").assertExists()
        }
    }

    @Test fun doneKeyAndAddIconPutTheItemOnTop() {
        open().use {
            newItem().performTextInput("bread")
            newItem().performImeAction()
            newItem().performTextInput("jam")
            addIcon.performClick()
            compose.onNodeWithText("jam").assertIsDisplayed()
            // jam, added second, sits above bread.
            assertEquals(listOf("jam", "bread"), textsInOrder("jam", "bread"))
        }
    }

    @Test fun blankItemIsRefusedWithAToast() {
        open().use {
            addIcon.performClick()
            // The add icon, pressed with an empty field, shows this toast.
            assertEquals("please enter valid input text", ShadowToast.getTextOfLatestToast())
            newItem().performTextInput("   ")
            newItem().performImeAction()
            // A whitespace-only item is refused as well, so no row and no toggle appear.
            compose.onAllNodes(isToggleable()).assertCountEquals(0)
        }
    }

    @Test fun checkingAnItemTogglesThatRowAndIsSaved() {
        // Items may repeat: the tapped row is the one that changes.
        open("tea###false", "tea###false").use { editor ->
            compose.onAllNodes(isToggleable())[1].performClick()
            compose.onAllNodes(isToggleable())[1].assertIsOn()
            back(editor)
        }
        saved { it.description == listOf("tea###false", "tea###true") }
    }

    @Test fun deleteIconRemovesTheItem() {
        open("milk###false", "eggs###true").use { editor ->
            compose.onAllNodesWithContentDescription("Delete")[0].performClick()
            compose.onAllNodesWithText("milk").assertCountEquals(0)
            back(editor)
        }
        saved { it.description == listOf("eggs###true") }
    }

    @Test fun longPressDragMovesAnItem() {
        open("a###false", "b###false", "c###false").use { editor ->
            val top = { t: String -> compose.onNodeWithText(t).fetchSemanticsNode().boundsInRoot.top }
            // step is the distance between the tops of two rows, so moving by one step puts a
            // where b was.
            val step = top("b") - top("a")
            compose.onNodeWithText("a").performTouchInput {
                down(center)
                // Holding 100 ms past the long-press timeout starts the drag; ten moves of step/10
                // add up to one full step, giving the saved order b, a, c.
                advanceEventTime(viewConfiguration.longPressTimeoutMillis + 100)
                repeat(10) { moveBy(Offset(0f, step / 10)) }
                up()
            }
            compose.waitForIdle()
            back(editor)
        }
        saved { it.description == listOf("b###false", "a###false", "c###false") }
    }

    @Test fun reopenedChecklistShowsItsItemsAndSavesChangesUnderItsId() {
        // "pen ### ink###true" shows as "pen ### ink" with its box checked, so only the last ###
        // separates the text from the flag.
        val editor = open("milk###false", "pen ### ink###true")
        // The id is read before any edit, so the test can later check that the save kept it.
        val id = saved { true }.id
        editor.use {
            compose.onNodeWithText("Groceries").assertIsDisplayed()
            compose.onNodeWithText("milk").assertIsDisplayed()
            compose.onNodeWithText("pen ### ink").assertIsDisplayed()
            compose.onAllNodes(isToggleable())[1].assertIsOn()
            // A new screen (rotation) keeps the items once.
            editor.recreate()
            // Still two toggles after recreate, so the items were not added a second time.
            compose.onAllNodes(isToggleable()).assertCountEquals(2)
            compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("Market")
            back(editor)
            // The same result key as the note editor returns.
            assertEquals("isNoteUpdateOrAdd", editor.result.resultData.getStringExtra("key"))
        }
        saved { it.id == id && it.title == "Market" && it.description == listOf("milk###false", "pen ### ink###true") }
    }

    @Test fun checklistWithoutItemsIsNotKept() {
        open().use { editor ->
            compose.onAllNodes(hasSetTextAction())[0].performTextInput("Nothing yet")
            back(editor)
        }
        // A saved checklist shows its toast at once; the list stays empty.
        assertEquals(0, ShadowToast.shownToastCount())
        assertEquals(0, db.noteDao().getAllNotes().awaitValue().size)
        // Emptying a saved checklist deletes it.
        open("milk###false").use { editor ->
            compose.onNodeWithContentDescription("Delete").performClick()
            back(editor)
        }
        // Waits until the deleted checklist is gone from the table.
        db.noteDao().getAllNotes().awaitValue { it.isEmpty() }
    }

    /**
     * Returns the given texts ordered from top to bottom by where they are drawn.
     */
    private fun textsInOrder(vararg texts: String) =
        texts.sortedBy { compose.onNodeWithText(it).fetchSemanticsNode().boundsInRoot.top }
}
