/*
 * Checks the note data layer against an in-memory Room database: each test drives NoteViewModel
 * over NoteRepository and the DAO, then reads LiveData back through awaitValue. Sorted lists mix
 * date headers with notes, so they are flattened to strings before comparing.
 */
package com.norrilia.notecolor.db

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.norrilia.notecolor.awaitValue
import com.norrilia.notecolor.model.Note
import com.norrilia.notecolor.model.NoteItem
import com.norrilia.notecolor.utils.AppEnum.SortActionType
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class NoteDataLayerTest {
    /**
     * Main-thread queries are allowed because the tests call the view model straight from the test
     * thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), NoteDatabase::class.java)
        .allowMainThreadQueries().build()
    private val vm = NoteViewModel(NoteRepository(db.noteDao()))

    @After fun close() = db.close()

    /**
     * Passes the time as a decimal string of epoch milliseconds; the other fields are zero, null
     * or false.
     */
    private fun note(title: String, date: Long, vararg text: String) =
        Note(0, 0, title, arrayListOf(*text), date.toString(), null, null, null, false, null, false)

    /**
     * Headers become '#' plus their label and notes become their title, giving one comparable list
     * of strings.
     */
    private fun titles(items: List<NoteItem>) = items.map {
        when (it) { is NoteItem.DateHeader -> "#" + it.date; is NoteItem.NoteDetail -> it.note.title }
    }

    @Test fun noteIsSavedUpdatedTrashedAndRestored() = runBlocking<Unit> {
        vm.insert(note("Shopping", System.currentTimeMillis(), "milk, eggs, bread"))
        val id = vm.lastItemId
        val saved = vm.getNote(id)!!
        assertEquals(arrayListOf("milk, eggs, bread"), saved.description)

        vm.update(saved.copy(title = "Groceries"))
        assertEquals("Groceries", vm.getNote(id)!!.title)

        vm.markNoteAsDeleted(id, 1234L)
        // Waiting for the active list to empty confirms the trashed note has left it before the
        // trash is read.
        vm.getSortedData(SortActionType.SORT_TITLE_ASCENDING).awaitValue { it.isEmpty() }
        val trashed = vm.allDeletedNotes.awaitValue { it.isNotEmpty() }.single() as NoteItem.NoteDetail
        assertEquals(1234L, trashed.note.deletionTimestamp)

        vm.restoreNoteById(id)
        assertEquals(listOf("#Today", "Groceries"),
            titles(vm.getSortedData(SortActionType.SORT_TITLE_ASCENDING).awaitValue { it.isNotEmpty() }))
        vm.allDeletedNotes.awaitValue { it.isEmpty() }
    }

    @Test fun eachSortOrderAndDateGrouping() = runBlocking<Unit> {
        val now = System.currentTimeMillis()
        val day = 86_400_000L
        vm.insert(note("b", now - 2000))
        vm.insert(note("c", now - day))
        vm.insert(note("a", now - 1000))
        vm.insert(note("d", now - 40 * day))
        // A third note today, so each of the four orders lists today's notes differently.
        vm.insert(note("e", now - 500))
        val old = "#" + SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(Date(now - 40 * day))

        // Waits for 8 items: five notes under three headers (Today, Yesterday and the date 40 days
        // back).
        fun sorted(type: SortActionType) = titles(vm.getSortedData(type).awaitValue { it.size == 8 })
        assertEquals(listOf("#Today", "a", "b", "e", "#Yesterday", "c", old, "d"), sorted(SortActionType.SORT_TITLE_ASCENDING))
        assertEquals(listOf("#Today", "e", "b", "a", "#Yesterday", "c", old, "d"), sorted(SortActionType.SORT_TITLE_DESCENDING))
        // Within Today, created order runs oldest first: b at now-2000, a at now-1000, e at
        // now-500.
        assertEquals(listOf("#Today", "b", "a", "e", "#Yesterday", "c", old, "d"), sorted(SortActionType.SORT_DATE_CREATED))
        // Modified order lists today's notes newest first, the reverse of created order.
        assertEquals(listOf("#Today", "e", "a", "b", "#Yesterday", "c", old, "d"), sorted(SortActionType.SORT_DATE_MODIFIED))
    }

    @Test fun listConverterKeepsEachEntryWhole() {
        // Entries holding a comma, a '###' marker or nothing at all must each survive the round
        // trip whole and unchanged.
        val items = arrayListOf("a, b", "x###true", "")
        assertEquals(items, Converters.fromString(Converters.fromArrayList(items)))
        assertEquals(arrayListOf<String>(), Converters.fromString(Converters.fromArrayList(arrayListOf())))
    }
}
