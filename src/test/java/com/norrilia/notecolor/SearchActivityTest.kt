/*
 * Checks the search screen against notes saved into the store right before each launch. Each test
 * launches SearchActivity through ActivityScenario and reaches its Compose content with an empty
 * compose rule, which finds whatever activity is running. Typing, the clear button and the
 * long-press sheet's share and delete actions are checked, the last against the trash list.
 */
package com.norrilia.notecolor

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.norrilia.notecolor.model.NoteItem
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Search: the title filter, its empty view, close, and the long-press sheet. */
@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * Empties the store so each filter sees only the two notes saved in the test.
     */
    @Before fun clean() = clearNotes()

    @Test fun typingFiltersByTitleIgnoringCaseAndCloseClearsIt() {
        saveNote("Garden plan", 0, "roses")
        saveNote("Tax papers", 0, "forms")
        ActivityScenario.launch(SearchActivity::class.java).use {
            compose.waitForText("Tax papers")
            compose.onNode(hasSetTextAction()).performTextInput("GARDEN")
            compose.waitForText("Tax papers", shown = false)
            compose.onNodeWithText("Garden plan").assertExists()
            // Input is appended, so the field now holds GARDENx, which matches no title.
            compose.onNode(hasSetTextAction()).performTextInput("x")
            compose.waitForText(app.getString(R.string.msg_no_note_search))
            // The clear button is the clickable node inside the text field.
            compose.onNode(hasClickAction() and hasAnyAncestor(hasSetTextAction())).performClick()
            compose.waitForText("Tax papers")
            compose.onNode(hasSetTextAction() and hasText("GARDENx")).assertDoesNotExist()
        }
    }

    @Test fun sheetSharesAfterARotationAndDeletes() {
        saveNote("Garden plan", 0, "<i>roses</i>")
        saveNote("Tax papers", 0, "forms")
        ActivityScenario.launch(SearchActivity::class.java).use { s ->
            compose.waitForText("Tax papers")
            compose.longPress("Garden plan")
            // Recreating with the sheet open checks that the chosen note outlives the
            // configuration change.
            s.recreate()
            compose.onNodeWithText(app.getString(R.string.action_share_item)).performClick()
            // The body's HTML tags are stripped: <i>roses</i> is shared as roses.
            assertEquals("Garden plan\nroses", compose.awaitShared(s))
            compose.longPress("Tax papers")
            compose.onNodeWithText(app.getString(R.string.action_delete_item)).performClick()
            compose.waitForText("Tax papers", shown = false)
            assertEquals(app.getString(R.string.msg_note_deleted), ShadowToast.getTextOfLatestToast())
        }
        // Deletion moves the note to the trash, which then holds exactly that note.
        val trashed = noteVm.allDeletedNotes.awaitValue { it.isNotEmpty() }.single() as NoteItem.NoteDetail
        assertEquals("Tax papers", trashed.note.title)
    }
}
