/*
 * Holds the note screens' UI state and turns the repository's note lists into sectioned lists for
 * display. Each sorted note stream is passed through the same grouping step, which splits notes
 * into Today, Yesterday and older day sections and flattens them into NoteItem headers and
 * details. getSortedData picks which stream a sort option reads, and getNoteList exposes it as a
 * Flow. All five grouping transformations share todayNotes, yesterdayNotes and otherNotes,
 * clearing and refilling them on each emission. Deleted notes are wrapped without grouping, and
 * note and location writes go straight to the repository as suspend calls.
 */
package com.norrilia.notecolor.db

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.norrilia.notecolor.model.LocationModel
import com.norrilia.notecolor.model.Note
import com.norrilia.notecolor.model.NoteItem
import com.norrilia.notecolor.utils.AppEnum
import com.google.android.gms.maps.model.LatLng
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Every LiveData property below is built from the repository when the ViewModel is constructed, so
 * each query is set up once per ViewModel instance.
 */
class NoteViewModel(private val repository: NoteRepository) : ViewModel() {

    /**
     * Group keys hold day, month and year, so notes from the same day in different years get
     * their own sections and headers.
     */
    val dateFormatter = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
    /**
     * Both labels are computed each time they are read, so grouping compares against the day each
     * list is emitted.
     */
    val today get() = dateFormatter.format(Date())
    /**
     * Steps back 86,400,000 ms, which is 24 hours, from now; at 10:00 on 06 Mar 2024 this yields
     * "05 Mar 2024".
     */
    val yesterday get() = dateFormatter.format(Date(System.currentTimeMillis() - 86400000))
    /**
     * These three collections are shared by all five grouped streams below; each emission clears
     * and refills them, so they hold the grouping of whichever list emitted last.
     */
    val todayNotes = mutableListOf<Note>()
    val yesterdayNotes = mutableListOf<Note>()
    /**
     * Keys are formatted day strings; each value keeps its notes in the order the repository list
     * gave them.
     */
    val otherNotes = mutableMapOf<String, MutableList<Note>>()


    /**
     * closeSearchEvent resets this flag and the query text together.
     */
    val isSearching = mutableStateOf(false)
    val searchedTitleText = mutableStateOf("")

    val isMainScreenAdLoadFailedCallbackReceived = mutableStateOf(false)

    /**
     * Starts as null, so no snackbar shows until showSnackbar sets a message; a StateFlow does not
     * emit a value equal to its current one, so the same text sent twice in a row reaches
     * collectors once.
     */
    private val _snackbarEvent = MutableStateFlow<String?>(null)
    val snackbarEvent: StateFlow<String?> = _snackbarEvent

    private val _message: MutableLiveData<String> = MutableLiveData()
    val message: LiveData<String> get() = _message

    /**
     * Sets LiveData.value, which the lifecycle library only allows on the main thread, so callers
     * must be on it.
     */
    fun sendMessage(msg: String) {
        _message.value = msg  // Update the LiveData when a message is sent
    }

    fun showSnackbar(message: String) {
        _snackbarEvent.value = message
    }

    /**
     * Holds true from enableTextChangeAction until disableTextChangeAction; those two setters are
     * its only writers.
     */
    private val _isTextActionRequired = MutableStateFlow(false)
    val isTextActionRequired: StateFlow<Boolean> = _isTextActionRequired

    fun enableTextChangeAction() {
        _isTextActionRequired.value = true
    }

    fun disableTextChangeAction() {
        _isTextActionRequired.value = false
    }

    private val _isBold = MutableStateFlow(false)
    val isBold: StateFlow<Boolean> = _isBold

    /**
     * Flips the stored value, so two calls restore the original state; the read and the write are
     * separate steps, not one atomic update.
     */
    fun enableDisableBold() {
        _isBold.value = !_isBold.value
    }

    fun closeSearchEvent() {
        isSearching.value = false
        searchedTitleText.value = ""

    }

    /**
     * The fields from here down are Compose snapshot state, so composables that read them
     * recompose when the UI writes new values.
     */
    val titleText = mutableStateOf("")
    val usedData = mutableStateOf("")
    val limitData = mutableStateOf("")
    val availableData = mutableStateOf("")
    val descriptionText = mutableStateOf("")
    val isReminderCustomSet = mutableStateOf(false)
    val reminderDate = mutableStateOf<String?>("")
    val reminderTitle = mutableStateOf("")
    val timePicked: MutableState<Long> = mutableLongStateOf(0L)
    val difference: MutableState<Long> = mutableLongStateOf(0L)
    val selectedLocation = mutableStateOf<String?>("")
    val selectedLatLng = mutableStateOf<LatLng?>(null)
    val isLocationReminderOn = mutableStateOf(false)
    val isAskNotificationForLocationReminder = mutableStateOf(false)
    /**
     * A snapshot state list, so adding or removing checklist entries triggers recomposition
     * without replacing the list.
     */
    val checklistItems = mutableStateListOf<String>()
    val isShowProgressDialog = mutableStateOf(false)
    val isBackup = mutableStateOf(false)
    val isShowLocationLoadingDialog = mutableStateOf(false)
    val isShowLocationRationalDialog = mutableStateOf(false)
    val isShowNotificationRationalDialog = mutableStateOf(false)
    val isDialogShowForBackupRemove = mutableStateOf(false)

    /**
     * Each call wraps the chosen LiveData in a new Flow through asFlow, which observes the
     * LiveData only while the Flow is being collected.
     */
    fun getNoteList(selectedSortOption: AppEnum.SortActionType): Flow<List<NoteItem>> =
        getSortedData(selectedSortOption).asFlow()

    /**
     * Returns one of the properties built at construction rather than starting a new query, so
     * switching sort options reuses the same LiveData objects.
     */
    fun getSortedData(selectedSortOption: AppEnum.SortActionType) : LiveData<List<NoteItem>> {
        return when (selectedSortOption) {
            AppEnum.SortActionType.SORT_TITLE_ASCENDING -> allNotesByTitle
            AppEnum.SortActionType.SORT_TITLE_DESCENDING -> allNotesByTitleDESC
            AppEnum.SortActionType.SORT_DATE_CREATED -> allNotesByDate
            AppEnum.SortActionType.SORT_DATE_MODIFIED -> allNotesByDateDESC
            else -> {
                // Any other sort type falls back to the descending-date stream.
                allNotesByDateDESC
            }
        }
    }

    /**
     * The map runs on each emission of the repository list, only while the result has an active
     * observer, and rebuilds the sectioned list from scratch each time.
     */
    val allNotes: LiveData<List<NoteItem>> = repository.allNotes.map { noteList->
        val resultList = mutableListOf<NoteItem>()

        // Clearing first drops the grouping left by any earlier emission of this stream or another
        // one.
        todayNotes.clear()
        yesterdayNotes.clear()
        otherNotes.clear()

        for (note in noteList) {
            // note.date is read as epoch milliseconds. The formatted key, such as "05 Mar 2024", is
            // also the header text for older sections. Older sections go newest first, by the
            // latest note in each.
            val noteDate = dateFormatter.format(Date(note.date.toLong()))
            // Today is checked before yesterday, and a note matching neither goes into a section
            // keyed by its own formatted day; both labels are read anew for each note.
            when {
                noteDate == today -> todayNotes.add(note)
                noteDate == yesterday -> yesterdayNotes.add(note)
                else -> {
                    // Creates the bucket on the first note of a given day, so each day key appears
                    // once however many notes share it.
                    if (otherNotes[noteDate] == null) otherNotes[noteDate] = mutableListOf()
                    otherNotes[noteDate]?.add(note)
                }
            }
        }

        // Add "Today" section if there are today's notes
        if (todayNotes.isNotEmpty()) {
            // For example, notes dated today, 03 Mar 2024 and 05 Mar 2024 produce a Today header
            // and its note, then the 05 Mar 2024 header and note, then 03 Mar 2024, because older
            // sections are ranked by their latest note.
            resultList.add(NoteItem.DateHeader("Today"))
            resultList.addAll(todayNotes.map { NoteItem.NoteDetail(it) })
        }

        // Add "Yesterday" section if there are yesterday's notes
        if (yesterdayNotes.isNotEmpty()) {
            resultList.add(NoteItem.DateHeader("Yesterday"))
            resultList.addAll(yesterdayNotes.map { NoteItem.NoteDetail(it) })
        }

        // Sort and add other dates (newest section first)
        otherNotes.entries.sortedByDescending { (_, notes) -> notes.maxOf { it.date.toLong() } }.forEach { (date, notes) ->
            resultList.add(NoteItem.DateHeader(date))
            // Notes inside a section keep the repository order; sortedByDescending is stable, so
            // sections with equal latest timestamps stay in map insertion order.
            resultList.addAll(notes.map { NoteItem.NoteDetail(it) })
        }

        // Return the flattened list of section headers and notes
        return@map resultList
    }

    /**
     * Same grouping over the title-ascending query, so notes inside each day section are in title
     * order while the sections themselves stay in date order.
     */
    val allNotesByTitle: LiveData<List<NoteItem>> = repository.getAllNotesSortedByTitle().map { noteList->
        val resultList = mutableListOf<NoteItem>()

        todayNotes.clear()
        yesterdayNotes.clear()
        otherNotes.clear()

        for (note in noteList) {
            val noteDate = dateFormatter.format(Date(note.date.toLong()))
            when {
                noteDate == today -> todayNotes.add(note)
                noteDate == yesterday -> yesterdayNotes.add(note)
                else -> {
                    if (otherNotes[noteDate] == null) otherNotes[noteDate] = mutableListOf()
                    otherNotes[noteDate]?.add(note)
                }
            }
        }

        // Add "Today" section if there are today's notes
        if (todayNotes.isNotEmpty()) {
            resultList.add(NoteItem.DateHeader("Today"))
            resultList.addAll(todayNotes.map { NoteItem.NoteDetail(it) })
        }

        // Add "Yesterday" section if there are yesterday's notes
        if (yesterdayNotes.isNotEmpty()) {
            resultList.add(NoteItem.DateHeader("Yesterday"))
            resultList.addAll(yesterdayNotes.map { NoteItem.NoteDetail(it) })
        }

        // Sort and add other dates (newest section first)
        otherNotes.entries.sortedByDescending { (_, notes) -> notes.maxOf { it.date.toLong() } }.forEach { (date, notes) ->
            resultList.add(NoteItem.DateHeader(date))
            resultList.addAll(notes.map { NoteItem.NoteDetail(it) })
        }

        // Return the flattened list of section headers and notes
        return@map resultList
    }

    /**
     * Same grouping over the title-descending query; only the order inside each section differs
     * from allNotesByTitle.
     */
    val allNotesByTitleDESC: LiveData<List<NoteItem>> = repository.getAllNotesSortedByTitleDESC().map { noteList->
        val resultList = mutableListOf<NoteItem>()

        todayNotes.clear()
        yesterdayNotes.clear()
        otherNotes.clear()

        for (note in noteList) {
            val noteDate = dateFormatter.format(Date(note.date.toLong()))
            when {
                noteDate == today -> todayNotes.add(note)
                noteDate == yesterday -> yesterdayNotes.add(note)
                else -> {
                    if (otherNotes[noteDate] == null) otherNotes[noteDate] = mutableListOf()
                    otherNotes[noteDate]?.add(note)
                }
            }
        }

        // Add "Today" section if there are today's notes
        if (todayNotes.isNotEmpty()) {
            resultList.add(NoteItem.DateHeader("Today"))
            resultList.addAll(todayNotes.map { NoteItem.NoteDetail(it) })
        }

        // Add "Yesterday" section if there are yesterday's notes
        if (yesterdayNotes.isNotEmpty()) {
            resultList.add(NoteItem.DateHeader("Yesterday"))
            resultList.addAll(yesterdayNotes.map { NoteItem.NoteDetail(it) })
        }

        // Sort and add other dates (newest section first)
        otherNotes.entries.sortedByDescending { (_, notes) -> notes.maxOf { it.date.toLong() } }.forEach { (date, notes) ->
            resultList.add(NoteItem.DateHeader(date))
            resultList.addAll(notes.map { NoteItem.NoteDetail(it) })
        }

        // Return the flattened list of section headers and notes
        return@map resultList
    }

    /**
     * Same grouping over the date-sorted query; Today and Yesterday still come first, because
     * section order is fixed by the grouping and not by the query.
     */
    val allNotesByDate: LiveData<List<NoteItem>> = repository.getAllNotesSortedByDate().map { noteList->
        val resultList = mutableListOf<NoteItem>()

        todayNotes.clear()
        yesterdayNotes.clear()
        otherNotes.clear()

        for (note in noteList) {
            val noteDate = dateFormatter.format(Date(note.date.toLong()))
            when {
                noteDate == today -> todayNotes.add(note)
                noteDate == yesterday -> yesterdayNotes.add(note)
                else -> {
                    if (otherNotes[noteDate] == null) otherNotes[noteDate] = mutableListOf()
                    otherNotes[noteDate]?.add(note)
                }
            }
        }

        // Add "Today" section if there are today's notes
        if (todayNotes.isNotEmpty()) {
            resultList.add(NoteItem.DateHeader("Today"))
            resultList.addAll(todayNotes.map { NoteItem.NoteDetail(it) })
        }

        // Add "Yesterday" section if there are yesterday's notes
        if (yesterdayNotes.isNotEmpty()) {
            resultList.add(NoteItem.DateHeader("Yesterday"))
            resultList.addAll(yesterdayNotes.map { NoteItem.NoteDetail(it) })
        }

        // Sort and add other dates (newest section first)
        otherNotes.entries.sortedByDescending { (_, notes) -> notes.maxOf { it.date.toLong() } }.forEach { (date, notes) ->
            resultList.add(NoteItem.DateHeader(date))
            resultList.addAll(notes.map { NoteItem.NoteDetail(it) })
        }

        // Return the flattened list of section headers and notes
        return@map resultList
    }
    /**
     * Serves both the date-modified option and the fallback in getSortedData, and shares the
     * grouping collections with the other four streams.
     */
    val allNotesByDateDESC: LiveData<List<NoteItem>> = repository.getAllNotesSortedByDateDESC().map { noteList->
        val resultList = mutableListOf<NoteItem>()

        todayNotes.clear()
        yesterdayNotes.clear()
        otherNotes.clear()

        for (note in noteList) {
            val noteDate = dateFormatter.format(Date(note.date.toLong()))
            when {
                noteDate == today -> todayNotes.add(note)
                noteDate == yesterday -> yesterdayNotes.add(note)
                else -> {
                    if (otherNotes[noteDate] == null) otherNotes[noteDate] = mutableListOf()
                    otherNotes[noteDate]?.add(note)
                }
            }
        }

        // Add "Today" section if there are today's notes
        if (todayNotes.isNotEmpty()) {
            resultList.add(NoteItem.DateHeader("Today"))
            resultList.addAll(todayNotes.map { NoteItem.NoteDetail(it) })
        }

        // Add "Yesterday" section if there are yesterday's notes
        if (yesterdayNotes.isNotEmpty()) {
            resultList.add(NoteItem.DateHeader("Yesterday"))
            resultList.addAll(yesterdayNotes.map { NoteItem.NoteDetail(it) })
        }

        // Sort and add other dates (newest section first)
        otherNotes.entries.sortedByDescending { (_, notes) -> notes.maxOf { it.date.toLong() } }.forEach { (date, notes) ->
            resultList.add(NoteItem.DateHeader(date))
            resultList.addAll(notes.map { NoteItem.NoteDetail(it) })
        }

        // Return the flattened list of section headers and notes
        return@map resultList
    }

    /**
     * The lookup runs in viewModelScope, so the callback is delivered on the main dispatcher and
     * is never called if the ViewModel is cleared before the repository returns.
     */
    fun isLocationAdded(latitude: Double, longitude: Double, callback: (Boolean) -> Unit) {
            viewModelScope.launch {
                val result = repository.isLocationAdded(latitude, longitude)
                callback(result)
            }
    }

    /**
     * Deleted-note streams are flat: each note becomes a NoteDetail with no date headers, so the
     * order is whatever the matching repository query returns.
     */
    val allDeletedNotes: LiveData<List<NoteItem>> = repository.deletedNotes.map { noteList ->
        noteList.map { NoteItem.NoteDetail(it) }
    }
    val allDeletedNotesByTitle: LiveData<List<NoteItem>> = repository.getAllDeletedNotesSortedByTitle().map { noteList ->
        noteList.map { NoteItem.NoteDetail(it) }
    }
    val allDeletedNotesByTitleDESC: LiveData<List<NoteItem>> = repository.getAllDeletedNotesSortedByTitleDESC().map { noteList ->
        noteList.map { NoteItem.NoteDetail(it) }
    }
    val allDeletedNotesByDate: LiveData<List<NoteItem>> = repository.getAllDeletedNotesSortedByDate().map { noteList ->
        noteList.map { NoteItem.NoteDetail(it) }
    }
    val allDeletedNotesByDateDESC: LiveData<List<NoteItem>> = repository.getAllDeletedNotesSortedByDateDESC().map { noteList ->
        noteList.map { NoteItem.NoteDetail(it) }
    }

    /**
     * Passed through unchanged; the suspend location methods below only forward to the repository,
     * so callers must invoke them from a coroutine.
     */
    val allLocations: LiveData<List<LocationModel>> = repository.getAllLocations()
    suspend fun insertLocation(locationModel: LocationModel) = repository.insertLocation(locationModel)
    suspend fun updateLocation(locationModel: LocationModel) = repository.updateLocation(locationModel)
    suspend fun deleteLocation(id: Int) = repository.deleteLocation(id)

    val isBackupResponse = mutableStateOf("")

    suspend fun insert(note: Note) = repository.insert(note)

    /**
     * A plain getter, so each read calls the repository again; since it is not a suspend call, the
     * reading thread waits until the repository returns.
     */
    val lastItemId: Int get() = repository.getLastItemId()

    /**
     * The result type is nullable, so callers must handle an id with no matching note.
     */
    suspend fun getNote(id: Int): Note? {
        return repository.getNote(id)
    }

    suspend fun insertAll(note: List<Note>) = repository.insertAll(note)

    suspend fun update(note: Note) = repository.update(note)

    suspend fun delete(id: Int) = repository.delete(id)

    suspend fun restoreNoteById(id: Int) = repository.restoreNoteById(id)

    /**
     * Stores the timestamp the caller passes in rather than reading the clock here, so the caller
     * decides the recorded deletion time.
     */
    suspend fun markNoteAsDeleted(id: Int, timeStamp: Long) {
        repository.markNoteAsDeleted(id, timeStamp)
    }
}
