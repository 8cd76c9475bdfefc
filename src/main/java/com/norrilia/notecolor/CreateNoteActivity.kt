package com.norrilia.notecolor

import android.annotation.SuppressLint
import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Build
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.Log
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import com.norrilia.notecolor.components.RectangleWithTopShadowShape
import com.norrilia.notecolor.ads.AdsUtils
import com.norrilia.notecolor.db.NoteDatabase
import com.norrilia.notecolor.db.NoteRepository
import com.norrilia.notecolor.db.NoteViewModel
import com.norrilia.notecolor.db.NoteViewModelFactory
import com.norrilia.notecolor.model.Note
import com.norrilia.notecolor.ui.theme.Color2D2D2D
import com.norrilia.notecolor.ui.theme.NoteToDoListNoteTheme
import com.norrilia.notecolor.utils.HelperClass
import com.norrilia.notecolor.utils.PermissionUtils
import com.norrilia.notecolor.utils.Utils
import com.google.android.gms.maps.model.LatLng
import ir.kaaveh.sdpcompose.sdp
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Fields read in onCreate before setContent act as one-time seeds for the Compose state built
 * inside it.
 */
class CreateNoteActivity : BaseActivity() {

    /**
     * Null means new-note mode. It decides between update and insert in saveUpdateNote and
     * supplies the id used for reminders.
     */
    private var noteItem: Note? = null
    /**
     * When true, finishing also brings up MainActivity with FLAG_ACTIVITY_CLEAR_TOP.
     */
    private var isComeFromCDO = false
    /**
     * This is a plain activity field, not Compose state, so the saved style is applied to the
     * toggles only on the first composition. Later recompositions do not overwrite what the user
     * toggles.
     */
    private var isStyleInitialized = false

    val TAG = "CreateNoteActivity"

    /**
     * Filled from timePicked through Utils.getDateTimePair. These seed the date and time labels;
     * they stay empty for a new note or a note with no picked time.
     */
    private var preSelectedDate = ""
    private var preSelectedTime = ""
    private var preSavedNoteStyle = ""

    // Request code for the permission request
    private val REQUEST_NOTIFICATION_PERMISSION = 1001

    @SuppressLint("UnusedContentLambdaTargetStateParameter", "RememberReturnType")
    @RequiresApi(Build.VERSION_CODES.O)
    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        Log.e("#####","CreateNoteActivity called>>>")

        // If NOTE_ITEM is absent, noteItem stays null and the screen works as a new note. A
        // missing IS_FROM_CDO_PAGE leaves the flag false.
        if (intent != null && intent?.extras != null) {
            if (intent?.extras != null && intent!!.extras!!.containsKey("NOTE_ITEM"))
                noteItem = intent?.extras?.getParcelable("NOTE_ITEM")
            if (intent?.extras != null && intent!!.extras!!.containsKey("IS_FROM_CDO_PAGE"))
                isComeFromCDO = intent?.extras?.getBoolean("IS_FROM_CDO_PAGE") ?: false
        }

        // The view model is built through a factory that wraps a repository over the note DAO.
        // ViewModelProvider ties it to this activity.
        val localRepository = NoteRepository(NoteDatabase.getInstance(application).noteDao())
        val factory = NoteViewModelFactory(localRepository)
        val viewModel = ViewModelProvider(this, factory)[NoteViewModel::class.java]

        // Twelve-hour pattern in Locale.US, as the pickers write reminder strings, so the AM/PM
        // text parses whatever the app's language.
        val dateFormat = SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.US)
        // Shared by both picker listeners. Its starting fields (the current time) set where each
        // dialog opens.
        val myCalendar = Calendar.getInstance()

        if (noteItem != null) {
            // Update existing note details
            viewModel.titleText.value = noteItem?.title ?: ""
            // Only the first element of the description list is edited. Both save paths write back
            // a one-element list.
            viewModel.descriptionText.value = noteItem?.description?.get(0) ?: ""

            viewModel.isReminderCustomSet.value = noteItem?.isReminder == true
            if (viewModel.isReminderCustomSet.value) {
                // The reminder text is read back from HelperClass storage under the note id as
                // key, the key saveUpdateNote writes it to. It is then parsed with dateFormat into
                // epoch millis for timePicked.
                viewModel.reminderDate.value = HelperClass.get_STRING(this, "${noteItem?.id}", "")
                viewModel.reminderTitle.value = viewModel.reminderDate.value ?: ""
                // A ParseException leaves timePicked at its current value. A null reminderDate
                // gives 0.
                try {
                    val date = viewModel.reminderDate.value?.let { dateFormat.parse(it) }
                    viewModel.timePicked.value = date?.time ?: 0
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            } else {
                // With no custom reminder, the title shows the note's stored date. The save paths
                // write that date as a millisecond string.
                viewModel.reminderDate.value = ""
                // Show the note's saved date and time as the reminder title.
                viewModel.reminderTitle.value = noteItem?.date?.let { dateFormat.format(Date(it.toLong())) } ?: ""
            }
            // Zero means no picked time, so the pickers' labels are seeded only for a real time.
            if(viewModel.timePicked.value.toLong() != 0L) {
                val (date,hours) = Utils.getDateTimePair(viewModel.timePicked.value.toLong())
                preSelectedDate = date
                preSelectedTime = hours
            }

            viewModel.selectedLocation.value = noteItem?.location
            // A LatLng is built only when both coordinates are present; otherwise no point is
            // selected.
            viewModel.selectedLatLng.value = if (noteItem?.lat != null && noteItem?.lng!=null) LatLng(noteItem?.lat!!,noteItem?.lng!!) else null
            viewModel.isLocationReminderOn.value = noteItem?.isLocationReminderOn ?: false
            preSavedNoteStyle = noteItem?.noteStyle ?: ""

        } else {
            // Default the reminder title to the current date and time.
            viewModel.reminderTitle.value = dateFormat.format(System.currentTimeMillis())
        }

        setContent {

            val titleHint = stringResource(id = R.string.title_textField)

            // Converts the top of the visible window frame from pixels to dp. For example,
            // rect.top 72 at density 3.0 gives 24.dp.
            val view = LocalView.current
            val statusBarHeight = remember { mutableStateOf(0.dp) }
            val viewTreeObserver = remember { view.viewTreeObserver }
            val globalLayoutListener = remember {
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        val rect = Rect()
                        view.getWindowVisibleDisplayFrame(rect)
                        statusBarHeight.value = (rect.top / view.resources.displayMetrics.density).dp
                    }
                }
            }

            // Keyed on the view, so the listener is added once and removed on dispose. isAlive is
            // checked because removing from a dead ViewTreeObserver throws IllegalStateException.
            DisposableEffect(view) {
                viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
                onDispose {
                    if (viewTreeObserver.isAlive) {
                        viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
                    }
                }
            }

            // Local toggles seeded from preSavedNoteStyle. They are separate from the view model's
            // isBold flow collected below.
            val isBold = remember { mutableStateOf(false) }
            val isItalic = remember { mutableStateOf(false) }
            val isUnderline = remember { mutableStateOf(false) }

            // Collecting these flows makes this content recompose whenever the view model emits
            // new values.
            val textFieldValue by viewModel.isTextActionRequired.collectAsState()
            val bold by viewModel.isBold.collectAsState()

            // Drawable ids of the highlighted bar buttons. Only bold, italic and underline ids are
            // ever added.
            val selectedActions = remember { mutableStateOf(setOf<Int>()) }

            // The history starts with the loaded description as entry 0, and the index points at
            // it. The cursor starts at the end of that text.
            val textHistory = remember { mutableStateListOf(viewModel.descriptionText.value) }
            val currentHistoryIndex = remember { mutableIntStateOf(0) }
            val cursorPosition = remember { mutableStateOf(viewModel.descriptionText.value.length) }

            val coroutineScope = rememberCoroutineScope()
            // rememberSaveable keeps whether the sheet is open across activity recreation, unlike
            // the plain remember values around it.
            val isBottomSheetVisible = rememberSaveable { mutableStateOf(false) }

            // The sheet opens straight to full height, with no half-open stop.
            val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

            // Start as the values derived from the note's picked time, or empty.
            val selectedDateVal = remember { mutableStateOf(preSelectedDate) }
            val selectedTimeVal = remember { mutableStateOf(preSelectedTime) }

            // Both dialogs share myCalendar, so picking a time keeps the date already picked and
            // vice versa. Date and time use Locale.US, which the reminder sheet parses.
            val onDateChange = DatePickerDialog.OnDateSetListener { _, year, month, day ->
                myCalendar.set(year, month, day)
                // The dialog's month is zero-based, as Calendar.set expects, so it is passed
                // through unchanged.
                selectedDateVal.value = SimpleDateFormat(
                    "dd/MM/yyyy",
                    Locale.US
                ).format(myCalendar.time)
            }
            val context = LocalContext.current
            // Recreated on each composition, opening at myCalendar's current date, so a date
            // picked earlier becomes the next starting point.
            val datePickerDialog = DatePickerDialog(
                context, onDateChange, myCalendar.get(
                    Calendar.YEAR
                ), myCalendar.get(Calendar.MONTH), myCalendar.get(
                    Calendar.DAY_OF_MONTH
                )
            )

            // The dialog gives a 0 to 23 hour. For example, hour 21 and minute 5 are stored on the
            // calendar and shown as "09:05 PM".
            val onTimeChange = TimePickerDialog.OnTimeSetListener { _, hour, minute ->
                myCalendar.set(Calendar.HOUR_OF_DAY, hour)
                myCalendar.set(Calendar.MINUTE, minute)
                selectedTimeVal.value = SimpleDateFormat(
                    "hh:mm a",
                    Locale.US
                ).format(
                    myCalendar.time
                )
            }
            // The false argument shows the picker as a 12-hour clock, matching the hh:mm a label.
            val timePickerDialog = TimePickerDialog(
                LocalContext.current, onTimeChange, myCalendar.get(
                    Calendar.HOUR_OF_DAY
                ), myCalendar.get(
                    Calendar.MINUTE
                ), false
            )

            // Only RESULT_OK is handed to LocationPickerCallback. A cancelled picker leaves the
            // selected location unchanged.
            val resultLauncher =
                rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                    // Invoked when returning from the location picker with the selected location
                    if (result.resultCode == Activity.RESULT_OK) {
                        // The map returns the place under SELECTED_LOCATION and SELECTED_LAT_LNG.
                        LocationPickerCallback(viewModel).invoke(result)
                    }
                }

            // Preselect saved note edit style options if available
            if (!isStyleInitialized) {

                // Example: a saved "BU" turns bold and underline on and italic off, and adds the
                // bold and underline ids to selectedActions.
                if (!Utils.isEmptyVal(preSavedNoteStyle)) {
                    isBold.value = preSavedNoteStyle.contains("B")
                    isItalic.value = preSavedNoteStyle.contains("I")
                    isUnderline.value = preSavedNoteStyle.contains("U")

                    if (isBold.value) {
                        // addAction rather than toggleAction, so an id already in the set is never
                        // removed here.
                        selectedActions.value = addAction(selectedActions.value, R.drawable.ic_bottom_bold)
                    }

                    if (isItalic.value) {
                        selectedActions.value = addAction(selectedActions.value, R.drawable.ic_bottom_italic)
                    }

                    if (isUnderline.value) {
                        selectedActions.value =
                            addAction(selectedActions.value, R.drawable.ic_bottom_underline)
                    }
                }

                // Set even when no style was saved, so this block runs on one composition only.
                isStyleInitialized = true
            }

            NoteToDoListNoteTheme {

                // All state holders and dialogs built above go to CreateNoteContent, which draws
                // the screen and drives them.
                CreateNoteContent(
                    this@CreateNoteActivity,
                    viewModel,
                    isBold,
                    isItalic,
                    isUnderline,
                    coroutineScope,
                    sheetState,
                    isBottomSheetVisible,
                    context,
                    resultLauncher,
                    selectedDateVal,
                    selectedTimeVal,
                    datePickerDialog,
                    timePickerDialog,
                    selectedActions,
                    titleHint,
                    textHistory,
                    currentHistoryIndex,
                    cursorPosition
                )


            }
        }
    }

    /**
     * Five equal-width buttons in list order. Each tap goes through bottomActionClick, and each
     * icon's tint comes from whether its id is in selectedActions.
     */
    @Composable
    fun BottomActionBar(
        selectedActions: MutableState<Set<Int>>,
        onBoldClicked: () -> Unit,
        onItalicClicked: () -> Unit,
        onUnderlineClicked: () -> Unit,
        onUndoClicked: () -> Unit,
        onRedoClicked: () -> Unit
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .shadow(1.dp, RectangleWithTopShadowShape(), true)
                .padding(0.sdp), contentAlignment = Alignment.TopStart
        ) {
            // This list sets the button order from left to right. Each drawable id doubles as the
            // action identifier passed to bottomActionClick.
            val actions = listOf(
                R.drawable.ic_bottom_bold,
                R.drawable.ic_bottom_italic,
                R.drawable.ic_bottom_underline,
                R.drawable.ic_bottom_undo,
                R.drawable.ic_bottom_redo
            )

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top
            ) {
                // isSelected is read per button. Undo and redo are never put in the set, so they
                // are never highlighted.
                actions.forEach { action ->
                    val isSelected = selectedActions.value.contains(action)
                    IconButton(
                        onClick = {
                            bottomActionClick(
                                action,
                                selectedActions,
                                this@CreateNoteActivity,
                                onBoldClicked,
                                onItalicClicked,
                                onUnderlineClicked,
                                onUndoClicked,
                                onRedoClicked
                            )
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                    ) {
                        BottomActionIcon(action, isSelected)
                    }
                }
            }
        }
    }

    /** Opens this app's settings page; its result goes to the launcher's handler. */
    fun openSettingsAction(settingsLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>): () -> Unit = {
        settingsLauncher.launch(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
        )
        AdsUtils.enableDisableAppOpenAds(false)
    }

    /**
     * Returns a lambda rather than showing the dialog at once, so the result can be passed as a
     * click handler. The same holds for timePickerShower.
     */
    fun datePickerShower(datePickerDialog: DatePickerDialog): () -> Unit = { datePickerDialog.show() }

    fun timePickerShower(timePickerDialog: TimePickerDialog): () -> Unit = { timePickerDialog.show() }

    /**
     * Flips one id. For example, {bold} with bold gives {}, and {} with italic gives {italic}. The
     * set passed in is not changed.
     */
    fun toggleAction(currentActions: Set<Int>, action: Int): Set<Int> {
        return if (currentActions.contains(action)) {
            currentActions - action
        } else {
            currentActions + action
        }
    }

    /**
     * Idempotent: adding an id that is already present returns the same set.
     */
    private fun addAction(currentActions: Set<Int>, action: Int): Set<Int> {
        return if (!currentActions.contains(action)) {
            currentActions + action
        } else {
            currentActions
        }
    }


    /**
     * Does nothing when the selection is empty. SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at
     * either edge of the range from becoming italic.
     */
    private fun makeSelectedTextItalic(et: EditText) {
        val startIndex = et.selectionStart
        val endIndex = et.selectionEnd
        if (startIndex == endIndex) {
            return
        }
        val spannable = et.text
        spannable.setSpan(StyleSpan(Typeface.ITALIC),
            startIndex,
            endIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Has three outcomes: finish without saving, update the existing note, or insert a new one. An
     * exception thrown before handleFinishActivity is only logged, and the screen stays open.
     */
    private fun saveUpdateNote(viewModel: NoteViewModel, strTextStyle: String?) {

        Log.e("#####","saveUpdateNote called>>>")
        try{

            Log.e("#####","titleText >>> "+viewModel.titleText.value)
            Log.e("#####","descriptionText >>> "+viewModel.descriptionText.value)

            val title = viewModel.titleText.value
            val description = viewModel.descriptionText.value
            // A new note with no data is not saved
            if (noteItem == null && Utils.isEmptyVal(title) && Utils.isEmptyVal(description)) {
                handleFinishActivity()
                return
            }

            if (noteItem != null) {
                // Reuses the existing note's id, the same id used as the reminder storage key and
                // passed to the reminder helpers.
                val noteId = noteItem?.id!!

                // The date field is set to the current time, so each edit refreshes the note's
                // timestamp. The style string and both reminder flags come from the current screen
                // state.
                val note = Note(
                    noteId,
                    0,
                    title,
                    ArrayList<String>().apply { add(description) },
                    "${System.currentTimeMillis()}",
                    viewModel.selectedLocation.value,
                    viewModel.selectedLatLng.value?.latitude,
                    viewModel.selectedLatLng.value?.longitude,
                    false, null,
                    viewModel.isReminderCustomSet.value,
                    strTextStyle,
                    viewModel.isLocationReminderOn.value
                )

                // Save selected reminder time as date string format
                HelperClass.save_STRING(this, "${noteId}", viewModel.reminderTitle.value)

                // Set alarm/geo location reminders for note
                addReminderWithPermissionCheck(viewModel)

                // The write runs in a new scope on the IO dispatcher that is not tied to the
                // activity, so it can finish after the activity closes. The toast, result and
                // finish do not wait for it.
                CoroutineScope(Dispatchers.IO).launch {
                    saveUpdateNote(note, viewModel)
                }
                Toast.makeText(this, getString(R.string.note_saved), Toast.LENGTH_SHORT).show()
                // The extra tells the caller that a note was added or updated.
                setResult(RESULT_OK, Intent().putExtra("key", "isNoteUpdateOrAdd"))
                handleFinishActivity()
                return
            }
            saveNote(viewModel, strTextStyle)

        }catch (e1: Exception){
            e1.printStackTrace()
            Log.e("#####","Exception >>>"+e1.printStackTrace())
        }
    }

    /**
     * Inserts with id 0 and the current time as date. Unlike the update path, it neither stores
     * reminder text nor calls addReminderWithPermissionCheck.
     */
    private fun saveNote(viewModel: NoteViewModel, strTextStyle: String?){
        val note = Note(
            0,
            0,
            viewModel.titleText.value,
            ArrayList<String>().apply { add(viewModel.descriptionText.value) },
            "${System.currentTimeMillis()}", viewModel.selectedLocation.value,
            viewModel.selectedLatLng.value?.latitude,
            viewModel.selectedLatLng.value?.longitude,
            false, null,
            viewModel.isReminderCustomSet.value,
            strTextStyle,
            viewModel.isLocationReminderOn.value
        )

        Log.e(TAG, "SAVE_NOTE >>> $note")
        CoroutineScope(Dispatchers.IO).launch {
            this@CreateNoteActivity.saveNote(viewModel, note)
        }
        Toast.makeText(this, getString(R.string.note_saved), Toast.LENGTH_SHORT).show()
        setResult(RESULT_OK, Intent().putExtra("key", "isNoteUpdateOrAdd"))
        handleFinishActivity()
        return
    }

    /**
     * Nothing is scheduled without notification permission. A location reminder takes priority
     * over a time reminder. A time reminder is set only when the picked time is more than 1 ms
     * ahead of now.
     */
    fun addReminderWithPermissionCheck(noteViewModel: NoteViewModel) {
        try {
            Log.e("ABD","ADD_REMINDER >>> IS_LOCATION >>> ${noteViewModel.isLocationReminderOn.value}" +
                    "  IS_REMINDER >>> ${noteViewModel.isReminderCustomSet.value}")

            if (PermissionUtils.isNotificationPermissionGranted(this)) {

                if (noteViewModel.isLocationReminderOn.value) {
                    addLocationReminderCommon(noteViewModel)
                } else {
                    if (noteViewModel.isReminderCustomSet.value) {
                        // Stored on the view model because addTimeReminderCommon reads it from
                        // there. For example, a time 60,000 ms ahead gives a difference of 60,000.
                        noteViewModel.difference.value =
                            noteViewModel.timePicked.value - System.currentTimeMillis()
                        // If time has difference, set alarm
                        if (noteViewModel.difference.value > 1) {
                            addTimeReminderCommon(noteViewModel)
                            return
                        }
                    }
                }
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    private fun addTimeReminderCommon(viewModel: NoteViewModel) {
        try {
            // Integer division converts the millis to whole seconds, so 60,000 becomes 60 and
            // 1,999 becomes 1.
            val timeDependency = viewModel.difference.value/1000
            val timePicked = viewModel.timePicked.value
            // Uses the edited note's id, or the view model's lastItemId when there is no note.
            noteItem?.let {
                Utils.addTimeReminder(this, viewModel, timeDependency, timePicked, it.id)
            } ?: run {
                Utils.addTimeReminder(this, viewModel, timeDependency, timePicked, viewModel.lastItemId)
            }
        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    /**
     * Uses the same id choice as addTimeReminderCommon. Any exception from geofencing setup is
     * caught and only logged.
     */
    private fun addLocationReminderCommon(viewModel: NoteViewModel) {
        try{
            noteItem?.let {
                Utils.addLocationGeoFencing(this, viewModel, it.id)
            } ?: run {
                Utils.addLocationGeoFencing(this, viewModel, viewModel.lastItemId)
            }
        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    /**
     * Leaving the screen always saves, so every exit route runs through saveUpdateNote's outcomes.
     */
    fun handleOnBackPress(noteViewModel: NoteViewModel,strTextStyle: String?) {
        saveUpdateNote(noteViewModel,strTextStyle)
    }

    /**
     * CLEAR_TOP brings an existing MainActivity to the front and closes the activities above it,
     * before this one finishes.
     */
    private fun handleFinishActivity() {
        if (isComeFromCDO)
            startActivity(
                Intent(
                    this@CreateNoteActivity, MainActivity::class.java
                ).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            )
        finish()
    }

    /**
     * Letters always come in the order B, I, U. For example, bold and underline give "BU", and all
     * false gives "". The onCreate parse only checks whether each letter is present.
     */
    fun getNoteStyleOptions(isBold: Boolean, isItalic: Boolean, isUnderline: Boolean): String{
        val sb = StringBuilder()
        if(isBold){
            sb.append("B")
        }

        if(isItalic){
            sb.append("I")
        }

        if(isUnderline){
            sb.append("U")
        }

        return sb.toString().trim()
    }

}

/**
 * One bottom-bar tap: bold, italic and underline toggle their highlight and their style; undo and
 * redo only step the text.
 */
fun bottomActionClick(
    action: Int,
    selectedActions: MutableState<Set<Int>>,
    activity: CreateNoteActivity,
    onBoldClicked: () -> Unit,
    onItalicClicked: () -> Unit,
    onUnderlineClicked: () -> Unit,
    onUndoClicked: () -> Unit,
    onRedoClicked: () -> Unit
) {
    // Each button's drawable id is its action. An id not listed does nothing. The style buttons
    // update the highlight before calling their callback.
    when (action) {
        R.drawable.ic_bottom_bold -> {
            selectedActions.value = activity.toggleAction(selectedActions.value, action)
            onBoldClicked()
        }
        R.drawable.ic_bottom_italic -> {
            selectedActions.value = activity.toggleAction(selectedActions.value, action)
            onItalicClicked()
        }
        R.drawable.ic_bottom_underline -> {
            selectedActions.value = activity.toggleAction(selectedActions.value, action)
            onUnderlineClicked()
        }
        R.drawable.ic_bottom_undo -> onUndoClicked()
        R.drawable.ic_bottom_redo -> onRedoClicked()
    }
}

/** A bottom-bar icon, in the primary colour while its style is on. */
@Composable
fun BottomActionIcon(action: Int, isSelected: Boolean) {
    // Content descriptions are fixed English text. Any id that is not one of the first four is
    // described as "Redo".
    Icon(
        painter = painterResource(id = action),
        contentDescription = when (action) {
            R.drawable.ic_bottom_bold -> "Bold"
            R.drawable.ic_bottom_italic -> "Italic"
            R.drawable.ic_bottom_underline -> "Underline"
            R.drawable.ic_bottom_undo -> "Undo"
            else -> "Redo"
        },
        modifier = Modifier.padding(4.sdp),
        tint = if (isSelected) MaterialTheme.colorScheme.primary else Color2D2D2D
    )
}
