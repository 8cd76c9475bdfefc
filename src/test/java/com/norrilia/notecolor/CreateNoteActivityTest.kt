/*
 * Launches CreateNoteActivity for a result, types into its fields through Compose semantics,
 * presses back to save, and reads the outcome from Room through getAllNotes().awaitValue. The
 * title and body fields are found by their position among nodes with a set-text action; toolbar
 * buttons are found by their content description. Tests that edit an existing note insert it first
 * and pass the stored row as the NOTE_ITEM extra, so the save has to update that row. Result codes
 * and the returned key extra are checked through editor.result.
 */
package com.norrilia.notecolor

import android.app.Activity
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.norrilia.notecolor.db.NoteDatabase
import com.norrilia.notecolor.model.Note
import com.norrilia.notecolor.utils.Utils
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

/** The note editor: write, edit, style, undo/redo and save a note, reporting back to its caller. */
@RunWith(RobolectricTestRunner::class)
class CreateNoteActivityTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<MyApplication>()
    private val db = NoteDatabase.getInstance(app)

    @Before fun setUp() {
        // Runs on Dispatchers.IO because Room will not clear tables on the main thread, which runs
        // the test.
        runBlocking(Dispatchers.IO) { db.clearAllTables() }
        // Only the first back press of a run asks for location (through Dexter); later ones save at once.
        Utils.appStart = 1
    }

    /**
     * Launched for a result so that tests can read editor.result; NOTE_ITEM is added only when
     * editing an existing note.
     */
    private fun open(note: Note? = null) = ActivityScenario.launchActivityForResult<CreateNoteActivity>(
        Intent(app, CreateNoteActivity::class.java).apply { note?.let { putExtra("NOTE_ITEM", it) } })
    private fun field(i: Int) = compose.onAllNodes(hasSetTextAction())[i] // 0 title, 1 body
    /**
     * Reads the body's current text from its semantics, which is the text that undo and redo
     * change.
     */
    private fun bodyText() = field(1).fetchSemanticsNode().config[SemanticsProperties.EditableText].text
    /**
     * Back goes through the activity's OnBackPressedDispatcher, the path on which the editor saves
     * and finishes.
     */
    private fun back(s: ActivityScenario<out ComponentActivity>) = s.onActivity { it.onBackPressedDispatcher.onBackPressed() }
    private fun tap(action: String) = compose.onNodeWithContentDescription(action).performClick()
    /**
     * Waits until the table holds exactly one note that done accepts, then returns it; a save that
     * added a second row instead of updating the first keeps the wait going.
     */
    private fun saved(done: (Note) -> Boolean) = db.noteDao().getAllNotes().awaitValue { it.size == 1 && done(it[0]) }[0]
    /**
     * Returns the note as read back from the database rather than the object passed in, so tests
     * use its stored id.
     */
    private fun insert(note: Note): Note {
        runBlocking { db.noteDao().insertNote(note) }
        return saved { true }
    }

    @Test fun newNoteFromTheMainScreenIsSavedOnBackAndListed() {
        // The add menu shows once a note exists; its "Note" entry is tapped through its click action.
        insert(Note(0, 0, "Errands", arrayListOf("post"), "1700000000000", null, null, null, false, null, false))
        ActivityScenario.launch(MainActivity::class.java).use { main ->
            val fab = app.getString(R.string.fab_title_note)
            compose.waitUntil(5000) { compose.onAllNodesWithContentDescription(fab).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithContentDescription(fab).performSemanticsAction(SemanticsActions.OnClick)
            lateinit var started: Intent
            // Robolectric records the editor's intent without starting it, so the test launches
            // the editor itself.
            main.onActivity { started = shadowOf(it).nextStartedActivityForResult.intent }
            ActivityScenario.launch<CreateNoteActivity>(started).use { editor ->
                field(0).performTextInput("Weekend trip")
                field(1).performTextInput("Pack boots, map")
                back(editor)
            }
            assertEquals(app.getString(R.string.note_saved), ShadowToast.getTextOfLatestToast())
            // Two notes exist now; the new one is whichever is not titled Errands.
            val note = db.noteDao().getAllNotes().awaitValue { it.size == 2 }.first { it.title != "Errands" }
            assertEquals(listOf(0, "Weekend trip", listOf("Pack boots, map")), listOf(note.type, note.title, note.description))
            compose.waitUntil(5000) { compose.onAllNodesWithText("Weekend trip").fetchSemanticsNodes().isNotEmpty() }
        }
    }

    @Test fun openedNoteShowsItsFieldsAndKeepsItsIdWhenChanged() {
        // This note has a location, coordinates and style "I", to show that these survive an edit
        // of the body untouched.
        val note = insert(Note(0, 0, "Recipes", arrayListOf("Soup"), "1700000000000",
            "Harbour Road", 1.5, 2.5, false, null, false, "I"))
        open(note).use { editor ->
            compose.onNodeWithText("Recipes").assertExists()
            compose.onNodeWithText("Harbour Road").assertExists()
            assertEquals("Soup", bodyText())
            // The fields start below the top bar, not under it.
            assertTrue(field(0).fetchSemanticsNode().boundsInRoot.top >=
                compose.onNodeWithTag("alarm_icon_button").fetchSemanticsNode().boundsInRoot.bottom)
            field(1).performTextReplacement("Soup and bread")
            back(editor)
        }
        // The same id, with only one row in the table, means the edit updated the note rather than
        // adding a copy.
        val changed = saved { it.description == listOf("Soup and bread") }
        assertEquals(listOf(note.id, "Recipes", "Harbour Road", 1.5, 2.5, "I"),
            listOf(changed.id, changed.title, changed.location, changed.lat, changed.lng, changed.noteStyle))
    }

    @Test fun styleTogglesStyleTheBodyAreSavedAndComeBackSelected() {
        open().use { editor ->
            field(1).performTextInput("Loud words")
            tap("Bold")
            tap("Underline")
            val layout = mutableListOf<TextLayoutResult>()
            // GetTextLayoutResult fills the list with the body's layout, whose input style carries
            // the applied weight and decoration.
            field(1).fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(layout)
            assertEquals(FontWeight.Bold, layout[0].layoutInput.style.fontWeight)
            assertEquals(TextDecoration.Underline, layout[0].layoutInput.style.textDecoration)
            back(editor)
        }
        // Both styles are saved together as the letters B then U.
        val note = saved { it.noteStyle == "BU" }
        // Bold comes back on, so one tap turns it off.
        open(note).use { editor ->
            tap("Bold")
            back(editor)
        }
        saved { it.noteStyle == "U" }
    }

    /**
     * Each performTextInput call is one undo step: undo from "one two" gives "one", then "", and a
     * third undo changes nothing; two redos bring back "one two".
     */
    @Test fun undoAndRedoStepTheBodyThroughItsEdits() {
        open().use {
            field(1).performTextInput("one")
            field(1).performTextInput(" two")
            tap("Undo")
            assertEquals("one", bodyText())
            tap("Undo")
            assertEquals("", bodyText())
            tap("Undo")
            assertEquals("", bodyText())
            tap("Redo")
            tap("Redo")
            assertEquals("one two", bodyText())
        }
    }

    @Test fun textTypedAfterUndoAndRedoGoesAtTheEnd() {
        open().use {
            field(1).performTextInput("one two three")
            tap("Undo")
            tap("Redo")
            // After undo and redo the new text lands after "three", not at an earlier position.
            field(1).performTextInput(" four")
            assertEquals("one two three four", bodyText())
        }
    }

    @Test fun savingReportsTheChangeToTheCaller() {
        open().use { editor ->
            field(0).performTextInput("Call Sam")
            back(editor)
            // RESULT_OK with the key "isNoteUpdateOrAdd" is the result that MainActivity receives
            // for a changed note.
            assertEquals(Activity.RESULT_OK, editor.result.resultCode)
            assertEquals("isNoteUpdateOrAdd", editor.result.resultData.getStringExtra("key"))
        }
    }

    @Test fun emptyNewNoteSavesNothingWhileAnEmptiedNoteIsSavedEmpty() {
        open().use { editor ->
            back(editor)
            // A new note with no text is not saved, and the result is RESULT_CANCELED.
            assertEquals(Activity.RESULT_CANCELED, editor.result.resultCode)
        }
        assertEquals(0, db.noteDao().getAllNotes().awaitValue().size)

        val note = insert(Note(0, 0, "Old", arrayListOf("text"), "1700000000000", null, null, null, false, null, false))
        open(note).use { editor ->
            field(0).performTextReplacement("")
            field(1).performTextReplacement("")
            back(editor)
        }
        // An existing note emptied of text is still saved under its id, with an empty title and
        // one empty body line.
        saved { it.id == note.id && it.title == "" && it.description == listOf("") }
    }
}
