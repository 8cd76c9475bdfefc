/*
 * Shows the deleted notes and lets the user restore them one at a time. onCreate builds the
 * database-backed view model inside the Compose content. A DisposableEffect subscribes to the view
 * model's deleted-notes LiveData and copies each emission into a remembered state list, which
 * drives a LazyColumn and an empty-state view. A restore tap starts an IO coroutine that calls the
 * view model, and the list changes only when the LiveData emits again. The app bar's back action
 * and the system back gesture both go through handleOnBackPress.
 */
package com.norrilia.notecolor

import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.norrilia.notecolor.adapter.DeletedListItems
import com.norrilia.notecolor.appbaraction.CommonAppBar
import com.norrilia.notecolor.components.NoDataView
import com.norrilia.notecolor.db.NoteDatabase
import com.norrilia.notecolor.db.NoteRepository
import com.norrilia.notecolor.db.NoteViewModel
import com.norrilia.notecolor.db.NoteViewModelFactory
import com.norrilia.notecolor.model.NoteItem
import com.norrilia.notecolor.ui.theme.NoteToDoListNoteTheme
import com.norrilia.notecolor.ui.theme.ColorF9FAFD
import com.norrilia.notecolor.utils.AppEnum
import ir.kaaveh.sdpcompose.sdp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DeletedNotesActivity : BaseActivity() {
    private val TAG = "DeletedNotesActivity"
    /**
     * Assigned inside setContent, so it must not be read before the first composition has run.
     */
    internal lateinit var noteViewModel: NoteViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            // This chain runs again whenever this content recomposes, but ViewModelProvider keeps
            // one NoteViewModel per activity owner, so later runs get the same instance back.
            val noteDao = NoteDatabase.getInstance(application).noteDao()
            val repository = NoteRepository(noteDao)
            val factory = NoteViewModelFactory(repository)
            noteViewModel = ViewModelProvider(this, factory)[NoteViewModel::class.java]

            NoteToDoListNoteTheme {
                Scaffold(
                    modifier = Modifier.fillMaxSize(),
                    topBar = {
                        CommonAppBar(
                            strTitle = stringResource(id = R.string.title_delete_notes),
                            containerColor = Color.Transparent,
                            onBackPressed = { handleOnBackPress() },
                            onDoneClick = {

                            }
                        )
                    },
                    containerColor = ColorF9FAFD
                ) { innerPadding ->
                    val paddingModifier = Modifier
                        .padding(innerPadding)
                        .fillMaxSize()
                    // Starts empty, so NoDataView shows the empty state until the LiveData
                    // delivers its first list.
                    val notesList = remember { mutableStateOf<List<NoteItem>>(emptyList()) }
                    // A new Observer is made on every recomposition; the effect keeps the one it
                    // added, so onDispose removes that same instance.
                    val liveDataObserver = rememberUpdatedState(Observer<List<NoteItem>> { newNotes ->
                        notesList.value = newNotes
                    })
                    // Keyed on the view model, so the subscription is only torn down and redone if
                    // a different instance is assigned.
                    DisposableEffect(noteViewModel) {
                        val liveData = noteViewModel.allDeletedNotesByDateDESC
                        val observer = liveDataObserver.value
                        // observeForever is not bound to the activity lifecycle, so the removal in
                        // onDispose is the only thing that stops updates once this content leaves
                        // composition.
                        liveData.observeForever(observer)
                        onDispose {
                            liveData.removeObserver(observer)
                        }
                    }


                    Column(
                        modifier = paddingModifier,
                        verticalArrangement = Arrangement.Top,// This arranges children vertically at the top.
                        horizontalAlignment = Alignment.Start
                    ) {
                        LazyColumn(modifier = Modifier
                            .fillMaxHeight()
                            .padding(horizontal = 12.sdp)) {
                            // The index is ignored, and each item gets its own restore callback
                            // that captures that item.
                            itemsIndexed(notesList.value) { _, item ->
                                DeletedListItems(item, onRestoreClick = {
                                    // Restore Deleted notes
                                    CoroutineScope(Dispatchers.IO).launch {
                                        noteViewModel.restoreNoteById(id = (item as NoteItem.NoteDetail).note.id)
                                    }
                                })
                            }
                        }
                    }
                    // Called in the same Scaffold content as the Column, so it gets the emptiness
                    // of the current list on each recomposition.
                    NoDataView(isListEmpty = notesList.value.isEmpty(), appPageType = AppEnum.AppPageType.DELETE_PAGE){

                    }
                }
            }
            // Sends the system back gesture to the same handler as the app bar's back button.
            BackHandler(onBack = {
                handleOnBackPress()
            })
        }
    }
    /**
     * Closing the activity ends the composition, which triggers the onDispose that removes the
     * LiveData observer.
     */
    internal fun handleOnBackPress() {
        finish()
    }
}
