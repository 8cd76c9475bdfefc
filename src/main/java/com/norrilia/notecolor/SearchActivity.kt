/*
 * Searches notes by title. The query typed into SearchAppBar is held in
 * noteViewModel.searchedTitleText. Each change to it, or to the sorted list that getSortedData
 * returns for the saved sort options, re-filters the rows shown in the LazyColumn. A tap on a
 * result opens the note or to-do list editor. A long press fills selectedNote and opens a bottom
 * sheet, whose delete action marks the note deleted and whose other actions share it as plain
 * text. The view model is only set up inside setContent, so it cannot be used before the first
 * composition.
 */
package com.norrilia.notecolor

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.norrilia.notecolor.ui.theme.NoteToDoListNoteTheme
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.lifecycle.ViewModelProvider
import com.norrilia.notecolor.adapter.NoteListItems
import com.norrilia.notecolor.appbaraction.SearchAppBar
import com.norrilia.notecolor.components.BottomSheet
import com.norrilia.notecolor.components.NoDataView
import com.norrilia.notecolor.db.NoteDatabase
import com.norrilia.notecolor.db.NoteRepository
import com.norrilia.notecolor.db.NoteViewModel
import com.norrilia.notecolor.db.NoteViewModelFactory
import com.norrilia.notecolor.model.Note
import com.norrilia.notecolor.model.NoteItem
import com.norrilia.notecolor.ui.theme.ColorF9FAFD
import com.norrilia.notecolor.utils.AppEnum
import com.norrilia.notecolor.utils.PrefManager
import ir.kaaveh.sdpcompose.sdp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Composable
fun Greeting5(name: String, modifier: Modifier = Modifier) {
    Text(
        text = "Hello $name!",
        modifier = modifier
    )
}

@Composable
fun GreetingPreviewSearch() {
    NoteToDoListNoteTheme {
        SearchActivity()
    }
}

@OptIn(ExperimentalMaterial3Api::class)
class SearchActivity : BaseActivity() {

    private val TAG = "SearchActivity"
    /**
     * This is assigned inside setContent, so using it before that lambda first runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var noteViewModel: NoteViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            // The DAO, repository and factory are built again each time this lambda runs.
            // ViewModelProvider returns the NoteViewModel already held for this activity, so the
            // factory only matters the first time, and the same view model outlives a rotation.
            val noteDao = NoteDatabase.getInstance(this.application).noteDao()
            val noteRepository =
                NoteRepository(noteDao)
            val noteFactory = NoteViewModelFactory(noteRepository)
            noteViewModel =
                ViewModelProvider(this, noteFactory).get(
                    NoteViewModel::class.java
                )


            // Saved with the sheet's visibility, so after a rotation with the sheet open its share
            // and delete still have their note.
            var selectedNote by rememberSaveable { mutableStateOf<Note?>(null) }

            NoteToDoListNoteTheme {
                Scaffold(
                    modifier = Modifier.fillMaxSize(),
                    topBar = {

                        SearchAppBar(
                            searchedTitle = noteViewModel.searchedTitleText.value,
                            onSearchValueChange = { query ->
                                noteViewModel.searchedTitleText.value = query
                            },
                            closeSearchCallback = {
                                Log.d("pressed","close pressed")
                                noteViewModel.closeSearchEvent()
                            },
                            onBackPressed = {
                                handleOnBackPress()
                            }
                        )
                    },
                    containerColor = ColorF9FAFD,
                    content = {

                        val scope = rememberCoroutineScope()
                        var isBottomSheetVisible by rememberSaveable { mutableStateOf(false) }
                        val sheetState = rememberModalBottomSheetState(
                            skipPartiallyExpanded = true
                        )

                        BottomSheet(
                            modifier = Modifier.padding(),
                            isBottomSheetVisible = isBottomSheetVisible,
                            sheetState = sheetState,
                            noteItem = selectedNote?.let { NoteItem.NoteDetail(it) },
                            onActionClick = { actionType, noteItem ->

                                if (actionType == AppEnum.NotesActionType.ACTION_DELETE) {
                                    // Only NoteDetail is ever stored in selectedNote, so these
                                    // casts hold. Any other type would throw ClassCastException.
                                    deleteNoteItem(noteItem as NoteItem.NoteDetail)
                                } else {
                                    // Every action other than delete is handled as a share.
                                    shareNoteItem(noteItem as NoteItem.NoteDetail)
                                }

                                scope.launch { sheetState.hide() }.invokeOnCompletion {
                                    // isBottomSheetVisible is cleared only after hide() has
                                    // finished, so the sheet leaves the composition once its
                                    // closing animation is done.
                                    isBottomSheetVisible = false
                                }

                            },
                            onDismiss = {
                                scope.launch { sheetState.hide() }.invokeOnCompletion {
                                    // Dismissing closes the sheet the same way. selectedNote keeps
                                    // its value until the next long press replaces it.
                                    isBottomSheetVisible = false
                                }
                            }
                        )

                        val selectedSortOptions =
                            PrefManager.getSelectedSortOptions(this@SearchActivity) // Get selected options
                        val filteredNoteList = remember { mutableStateOf<List<NoteItem>>(emptyList()) }
                        val items = noteViewModel.getSortedData(selectedSortOptions).observeAsState()

                        LaunchedEffect(key1 = items.value, key2 = noteViewModel.searchedTitleText.value,) {

                            // This runs again whenever the observed list or the query changes. It
                            // keeps only NoteDetail entries whose title contains the query,
                            // ignoring case, and drops any other NoteItem kind. An empty query
                            // matches every title. Before the LiveData has emitted, items.value is
                            // null and the result is an empty list, so NoDataView shows. Example:
                            // the query "gro" keeps "Grocery list" and drops "Work plan".
                            filteredNoteList.value = items.value?.filter { noteItem ->
                                noteItem is NoteItem.NoteDetail &&
                                        noteItem.note.title.contains(noteViewModel.searchedTitleText.value, ignoreCase = true)
                            } ?: emptyList()

                        }

                        Column(
                            modifier = Modifier
                                .padding(it)
                                .fillMaxSize(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {

                            // Rows come from filteredNoteList, not straight from the view model,
                            // so only search matches are listed.
                            LazyColumn(
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .padding(horizontal = 12.sdp),
                                content = {
                                    items(filteredNoteList.value) { noteItem ->
                                        NoteListItems(
                                            data = noteItem,
                                            onItemClick = {
                                                openEditNotePage(this@SearchActivity, noteItem)
                                            },
                                            onLongClick = {
                                                scope.launch {
                                                    // selectedNote is set before the sheet is made
                                                    // visible, so the sheet opens with its note already
                                                    // in place. expand() suspends until the sheet is
                                                    // fully open, which is why this runs in the
                                                    // coroutine scope. A long press on a row that is not
                                                    // a NoteDetail does nothing.
                                                    if (noteItem is NoteItem.NoteDetail) {
                                                        selectedNote = noteItem.note
                                                        isBottomSheetVisible = true
                                                        sheetState.expand()
                                                    }

                                                }
                                            }
                                        )
                                    }
                                }
                            )

                        }

                        NoDataView(
                            isListEmpty = filteredNoteList.value.isEmpty(),
                            appPageType = AppEnum.AppPageType.SEARCH_PAGE,
                            onCreateNotesClick = {

                            }
                        )

                    }
                )
            }

            // System back does the same as the app bar's back and just finishes the page.
            BackHandler {
                handleOnBackPress()
            }

        }
    }

    fun handleOnBackPress() {
        finish()
    }

    /**
     * Marks the note deleted with the current time through markNoteAsDeleted on an IO coroutine,
     * rather than removing it. The toast shows at once, without waiting for that update. The scope
     * is created here and not tied to the activity, so the update can still run after the page
     * closes.
     */
    fun deleteNoteItem(noteItem: NoteItem.NoteDetail) {
        try {
            CoroutineScope(Dispatchers.IO).launch {
                val noteId = noteItem.note.id
                val deletedTime = System.currentTimeMillis()
                noteViewModel.markNoteAsDeleted(noteId, deletedTime)
            }

            Toast.makeText(this, getString(R.string.msg_note_deleted), Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun shareNoteItem(noteItem: NoteItem.NoteDetail) {
        try {
            // The description is stored as HTML. Converting it here means the shared text carries
            // no markup; checklist entries lose their "###true/false" marker and go one to a line.
            val description = Html.fromHtml(noteItem.note.description.joinToString("<br>") { it.substringBefore("###") })
            // Example: title "Shop" with description ["Milk###false", "Eggs###true"] joins to
            // "Milk<br>Eggs". The shared text is then "Shop", a newline, and "Milk" and "Eggs" on
            // separate lines.
            val textBody = noteItem.note.title + "\n" + description
            val share = Intent(Intent.ACTION_SEND)
            share.type = "text/plain"
            share.putExtra(Intent.EXTRA_TEXT, textBody)
            startActivity(Intent.createChooser(share, "Share via"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only NoteDetail items open anything. A note of type 0 opens CreateNoteActivity and any other
     * type opens CreateToDoListActivity, and both receive the Note under the "NOTE_ITEM" extra.
     * The search page stays open beneath the editor.
     */
    fun openEditNotePage(context: Context, noteItem: NoteItem) {
        if (noteItem is NoteItem.NoteDetail) {
            if (noteItem.note.type == 0) {
                context.startActivity(
                    Intent(
                        context,
                        CreateNoteActivity::class.java
                    ).putExtra("NOTE_ITEM", noteItem.note)
                )
            } else {
                context.startActivity(
                    Intent(
                        context,
                        CreateToDoListActivity::class.java
                    ).putExtra("NOTE_ITEM", noteItem.note)
                )
            }
        }
    }


}
