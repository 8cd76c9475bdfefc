package com.norrilia.notecolor

import android.content.Intent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.norrilia.notecolor.model.Note
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The checklist editor opens an existing checklist and shows its title and items. */
@RunWith(RobolectricTestRunner::class)
class CreateToDoListActivityTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test fun opensAChecklistWithItsItems() {
        val note = Note(
            7, 1, "Groceries", arrayListOf("milk###false", "eggs###true"),
            System.currentTimeMillis().toString(), null, null, null, false, null, false
        )
        val intent = Intent(ApplicationProvider.getApplicationContext(), CreateToDoListActivity::class.java)
            .putExtra("NOTE_ITEM", note)
        ActivityScenario.launch<CreateToDoListActivity>(intent).use {
            compose.onNodeWithText("Groceries").assertIsDisplayed()
            compose.onNodeWithText("milk").assertIsDisplayed()
            compose.onNodeWithText("eggs").assertIsDisplayed()
            compose.onNodeWithText("Add a to-do item").assertIsDisplayed()
        }
    }
}
