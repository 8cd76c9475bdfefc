/*
 * Creates or edits a checklist note and saves it when the screen is left. onCreate reads an
 * optional Note and a flag from the intent extras, then fills the view model with that note's
 * title, items, reminder and location fields. It then builds the Compose UI around date and time
 * pickers that share one Calendar and a map launcher. Leaving goes through handleOnBackPress,
 * which stores the view model and calls saveOrUpdateNote to update, delete or insert the note and
 * then finish. The location permission chain askAllPermission, callNextSetUpScreen and nextScreen
 * also ends in saveOrUpdateNote, so myCurrentViewModel must already be set by handleOnBackPress
 * when nextScreen runs.
 */
package com.norrilia.notecolor

import android.Manifest
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.core.app.ActivityCompat
import androidx.core.content.IntentCompat
import androidx.lifecycle.ViewModelProvider
import com.norrilia.notecolor.ads.AdsUtils
import com.norrilia.notecolor.db.NoteDatabase
import com.norrilia.notecolor.db.NoteRepository
import com.norrilia.notecolor.db.NoteViewModel
import com.norrilia.notecolor.db.NoteViewModelFactory
import com.norrilia.notecolor.model.Note
import com.norrilia.notecolor.ui.theme.NoteToDoListNoteTheme
import com.norrilia.notecolor.utils.HelperClass
import com.norrilia.notecolor.utils.PermissionUtils
import com.norrilia.notecolor.utils.Utils
import com.google.android.gms.maps.model.LatLng
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

@Suppress("OPT_IN_USAGE")
class CreateToDoListActivity : BaseActivity() {

    /**
     * Used as the log tag, and also appended to the title label built inside setContent.
     */
    val TAG: String = "CreateToDoListActivity"
    /**
     * Assigned only in handleOnBackPress. It is read by nextScreen, which runs later from
     * permission callbacks.
     */
    lateinit var myCurrentViewModel: NoteViewModel
    /**
     * Null means a new note and non-null means edit mode. This choice drives saveOrUpdateNote and
     * the id that reminders are scheduled under.
     */
    private var noteItem: Note? = null
    /**
     * Both strings stay empty unless the loaded note has a nonzero timePicked. They are only
     * initial values for the Compose date and time states.
     */
    private var preSelectedDate = ""
    private var preSelectedTime = ""
    /**
     * When true, handleFinishActivity reopens MainActivity before finishing.
     */
    private var isComeFromCDO = false

    @Suppress("OPT_IN_USAGE")
    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // NOTE_ITEM is read as a Parcelable Note, and IS_FROM_CDO_PAGE as a boolean that falls
        // back to false. A missing key leaves the matching field at its default.
        intent?.let {
            if (intent != null && intent.getExtras() != null) {
                if (intent.getExtras()!!.containsKey("NOTE_ITEM")) {
                    @Suppress("DEPRECATION") noteItem =
                        intent.getExtras()?.getParcelable<Note>("NOTE_ITEM")
                }
                if (intent.getExtras() != null && intent.getExtras()!!
                        .containsKey("IS_FROM_CDO_PAGE")
                ) {
                    isComeFromCDO =
                        intent.getExtras()?.getBoolean("IS_FROM_CDO_PAGE") ?: false
                }
            }
        }
        AdsUtils.IS_SPLASH_ACTIVITY = false
        // The factory wires a repository over the database's note DAO. ViewModelProvider hands
        // back the same instance after a configuration change, which is why the item list below is
        // guarded against refilling.
        val noteViewModel: NoteViewModel = ViewModelProvider(
            this, NoteViewModelFactory(
                NoteRepository(
                    NoteDatabase.getInstance(application).noteDao()
                )
            )
        )[NoteViewModel::class.java]

        // Uses a 12-hour clock with an AM/PM marker in Locale.US. For example, hour 14 and minute
        // 5 render as "02:05 PM", and day and month are zero-padded to two digits. The same
        // pattern formats note dates and parses the stored reminder string.
        val dateFormat = SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.US)
        // Shared by both picker dialogs, so a picked date keeps the picked time and vice versa
        val currentDateTime = Calendar.getInstance()
        noteItem?.let { item ->
            noteViewModel.titleText.value = item.title ?: ""
            // The view model outlives a rotation, so its items are filled only once.
            if (noteViewModel.checklistItems.isEmpty()) noteViewModel.checklistItems.addAll(item.description)
            noteViewModel.isReminderCustomSet.value = item.isReminder
            // The reminder string is stored in HelperClass under the note id as its key, and
            // updateChecklist writes it back there. Parsing it here recovers timePicked in
            // milliseconds. An empty or malformed string throws ParseException, which is caught,
            // so timePicked keeps its previous value.
            if (noteViewModel.isReminderCustomSet.value) {
                noteViewModel.reminderDate.value =
                    HelperClass.get_STRING(this@CreateToDoListActivity, item.id.toString(), "") ?: ""
                // The reminder title shows the same text as the stored reminder date.
                noteViewModel.reminderTitle.value = noteViewModel.reminderDate.value ?: ""
                try {
                    val reminderTimeMillis =
                        noteViewModel.reminderDate.value?.let { dateFormat.parse(it) }?.time ?: 0L
                    noteViewModel.timePicked.value = reminderTimeMillis
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            } else {
                // Without a reminder, the title shows the note's own date, which is read as epoch
                // milliseconds and formatted with dateFormat.
                noteViewModel.reminderDate.value = ""
                noteViewModel.reminderTitle.value = item.date?.let { date ->
                    dateFormat.format(Date(date.toLong()))
                } ?: ""
            }
            // A timePicked of zero means no time was chosen. Otherwise Utils.getDateTimePair
            // splits the milliseconds into date and time strings, which seed the picker states.
            if (noteViewModel.timePicked.value != 0L) {
                val dateTimePair = Utils.getDateTimePair(noteViewModel.timePicked.value)
                preSelectedDate = dateTimePair.first
                preSelectedTime = dateTimePair.second
                Log.e(
                    TAG,
                    "ON_DIALOG_SHOW >>> DATE >>> $preSelectedDate TIME >>> $preSelectedTime  TIME_PICKED >>> ${noteViewModel.timePicked.value}"
                )
            }

            // A LatLng is built only when both lat and lng are present. If either one is null,
            // selectedLatLng becomes null.
            noteViewModel.selectedLocation.value = item.location ?: ""
            noteViewModel.selectedLatLng.value =
                item.lat?.let { lat -> item.lng?.let { lng -> LatLng(lat, lng) } }
            noteViewModel.isLocationReminderOn.value = item.isLocationReminderOn
        } ?: run {
            // A new note starts with the current time as its reminder title.
            noteViewModel.reminderTitle.value = dateFormat.format(System.currentTimeMillis())
        }
        setContent {
            // The label is the resource text, then "-", then TAG.
            val title = stringResource(R.string.title_textField) + "-" + TAG
            val newItem = remember {
                mutableStateOf(TextFieldValue(""))
            }
            val coroutineScope = rememberCoroutineScope()
            // Only the sheet visibility uses rememberSaveable and survives recreation. The plain
            // remember states below restart from their initial values.
            val isBottomSheetVisible = rememberSaveable { mutableStateOf(false) }
            val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
            // These states read preSelectedDate and preSelectedTime, so onCreate must fill those
            // fields before setContent runs.
            val selectedDate = remember { mutableStateOf(preSelectedDate) }
            val selectedTime = remember { mutableStateOf(preSelectedTime) }

            // The month arrives zero-based, which is the form Calendar.set expects. Setting only
            // year, month and day keeps any hour and minute already chosen on the shared calendar.
            val dateSetListener =
                DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                    currentDateTime.set(year, month, dayOfMonth)
                    val selectedDateStr =
                        SimpleDateFormat("dd/MM/yyyy", Locale.US).format(currentDateTime.time)
                    selectedDate.value = selectedDateStr
                }
            // The dialog opens on whatever the shared calendar holds when it is built. That starts
            // as the current clock, not the note's saved timePicked.
            val datePickerDialog = DatePickerDialog(
                LocalContext.current,
                dateSetListener,
                currentDateTime.get(Calendar.YEAR),
                currentDateTime.get(Calendar.MONTH),
                currentDateTime.get(Calendar.DAY_OF_MONTH)
            )

            // The time is shown in 12-hour form, so hourOfDay 14 with minute 5 becomes "02:05 PM".
            val timeSetListener =
                TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
                    currentDateTime.set(Calendar.HOUR_OF_DAY, hourOfDay)
                    currentDateTime.set(Calendar.MINUTE, minute)
                    val selectedTimeStr = SimpleDateFormat("hh:mm a", Locale.US).format(
                        currentDateTime.time
                    )
                    selectedTime.value = selectedTimeStr
                }
            // The false argument selects 12-hour mode, which matches the "hh:mm a" text produced
            // above.
            val timePickerDialog = TimePickerDialog(
                LocalContext.current,
                timeSetListener,
                currentDateTime.get(Calendar.HOUR_OF_DAY),
                currentDateTime.get(Calendar.MINUTE),
                false
            )
            val context = LocalContext.current
            // Only RESULT_OK results reach LocationResultHandler, so a cancelled map screen leaves
            // the location fields unchanged.
            val mapActivityResultLauncher = rememberLauncherForActivityResult(
                contract = ActivityResultContracts.StartActivityForResult(),
                onResult = { result ->
                    if (result.resultCode == RESULT_OK) {
                        // The map returns the place under SELECTED_LOCATION and SELECTED_LAT_LNG.
                        LocationResultHandler(noteViewModel).invoke(result)
                    }
                })
            NoteToDoListNoteTheme {
                CreateToDoListContent(
                    activity = this@CreateToDoListActivity,
                    noteViewModel = noteViewModel,
                    scope = coroutineScope,
                    sheetState = sheetState,
                    isBottomSheetVisible = isBottomSheetVisible,
                    context = context,
                    launcher = mapActivityResultLauncher,
                    selectedDate = selectedDate,
                    selectedTime = selectedTime,
                    datePickerDialog = datePickerDialog,
                    timePickerDialog = timePickerDialog,
                    titleTextField = title,
                    newItem = newItem,
                ).invoke()
            }
        }
    }

    /**
     * Storing the view model first lets nextScreen reuse it if the permission flow finishes later.
     */
    fun handleOnBackPress(noteViewModel: NoteViewModel) {
        myCurrentViewModel = noteViewModel
        saveOrUpdateNote(myCurrentViewModel)
    }

    /**
     * Requests fine and coarse location through Dexter. "loc_accept" is set to 1 when all are
     * granted and to 2 when any is permanently denied. A plain denial writes nothing. Whatever the
     * outcome, the flow moves on to callNextSetUpScreen.
     */
    private fun askAllPermission() {
        Log.e("TAG", "PERM_3 >>> ASK_ALL_PERMISSION")
        try {
            val permissionList: MutableList<String> = ArrayList()
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION)
            permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION)
            Dexter.withContext(this).withPermissions(permissionList)
                .withListener(object : MultiplePermissionsListener {
                    override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
                        if (report?.areAllPermissionsGranted() == true) {
                            HelperClass.save_INT(
                                this@CreateToDoListActivity,
                                "loc_accept",
                                1
                            )
                        }

                        if (report?.isAnyPermissionPermanentlyDenied == true) {
                            HelperClass.save_INT(
                                this@CreateToDoListActivity,
                                "loc_accept",
                                2
                            )
                        }
                        callNextSetUpScreen()
                    }

                    override fun onPermissionRationaleShouldBeShown(
                        permissions: MutableList<PermissionRequest>?,
                        token: PermissionToken?
                    ) {
                        // Continues the request straight away without showing any rationale, so
                        // the system dialog appears directly.
                        token?.continuePermissionRequest()
                        Log.e(
                            TAG,
                            "ON_PERMISSION >>> ON_PERMISSION_RATIONALE_SHOULD_BE_SHOWN >>> "
                        )
                    }
                }).withErrorListener { }.check()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Registered as a property initializer because activity result launchers must be registered
     * before the activity starts. The grant result is ignored, and nextScreen runs either way.
     */
    private val backgroundPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            nextScreen()
        }

    private fun callNextSetUpScreen() {
        // The background request is skipped if it was already asked once according to the
        // PermissionUtils flag, or if foreground location is not granted.
        if (PermissionUtils.isBGLocationAskedOnce || !PermissionUtils.isLocationPermissionGranted(
                this
            )
        ) {
            Log.e(TAG, "ON_PERMISSION >>> MOVE_TO_NEXT >>> 3")
            nextScreen()
        } else {
            // ACCESS_BACKGROUND_LOCATION is a separate permission only from Android Q onward.
            // Older versions go straight to nextScreen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (ActivityCompat.checkSelfPermission(
                        this,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    Log.e(TAG, "ON_PERMISSION >>> MOVE_TO_NEXT >>> 1")
                    nextScreen()
                } else {
                    Log.e(TAG, "ON_PERMISSION >>> REQ_BG_LOCATION >>> ")
                    // launch returns at once, and the flag is set before the user answers.
                    // nextScreen runs later from the launcher callback.
                    backgroundPermissionLauncher.launch(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    PermissionUtils.isBGLocationAskedOnce = true
                }
            } else {
                Log.e(TAG, "ON_PERMISSION >>> MOVE_TO_NEXT >>> 2")
                nextScreen()
            }
        }
    }

    private fun nextScreen() {
        try {
            // Permission callbacks can arrive after the activity is gone. The isDestroyed check
            // stops the save and finish from running on a destroyed activity.
            if (!isDestroyed) {
                startAllSDKs()
                postPermissionState()
                saveOrUpdateNote(myCurrentViewModel)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun startAllSDKs() {}

    private fun postPermissionState() {
        try {
            PermissionUtils.isLocationPermissionGranted(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 615 resets the ads flag. All other results just reach the superclass.
        if (resultCode == 615) {
            AdsUtils.IS_SPLASH_ACTIVITY = false
        }
    }

    /**
     * An existing note goes to updateChecklist, which deletes it if no items remain. A new note is
     * saved only if it has items. A new empty note simply finishes without being stored.
     */
    private fun saveOrUpdateNote(noteViewModel: NoteViewModel) {
        if (noteItem != null) {
            updateChecklist(noteItem!!, noteViewModel)
        } else {
            if (noteViewModel.checklistItems.isNotEmpty()) {
                saveCheckList(noteViewModel)
            } else {
                handleFinishActivity()
            }
        }
    }

    private fun saveCheckList(noteViewModel: NoteViewModel) {
        // The items are copied on the main thread before the IO coroutine starts, so later edits
        // to the view model list do not change what gets saved. The toast and finish do not wait
        // for the save to complete.
        val allChecklistItems = ArrayList(noteViewModel.checklistItems.toList())
        CoroutineScope(Dispatchers.IO).launch {
            saveCheckList(noteViewModel, allChecklistItems, this@CreateToDoListActivity)
        }
        Toast.makeText(
            this,
            getString(R.string.checklist_saved),
            Toast.LENGTH_SHORT
        ).show()

        handleFinishActivity()
    }

    /**
     * The view model fields are copied onto the passed note object in place before any coroutine
     * runs. The reminder title is stored under the note id, which is the same key onCreate reads
     * back.
     */
    private fun updateChecklist(note: Note, noteViewModel: NoteViewModel) {
        val allChecklistItems = ArrayList(noteViewModel.checklistItems.toList())
        note.title = noteViewModel.titleText.value
        note.location = noteViewModel.selectedLocation.value
        note.lat = noteViewModel.selectedLatLng.value?.latitude
        note.lng = noteViewModel.selectedLatLng.value?.longitude
        note.isReminder = noteViewModel.isReminderCustomSet.value
        note.isLocationReminderOn = noteViewModel.isLocationReminderOn.value
        HelperClass.save_STRING(this, "" + note.id, noteViewModel.reminderTitle.value)

        // An empty list deletes the note. That branch shows no toast, sets no result and does not
        // finish from this method.
        if (allChecklistItems.size <= 0) {
            GlobalScope.launch {
                deleteChecklist(noteViewModel, note, this@CreateToDoListActivity)
            }
        } else {
            // The update runs on IO while reminders are scheduled on the calling thread. RESULT_OK
            // is then returned with "key" set to "isNoteUpdateOrAdd", and the activity finishes.
            CoroutineScope(Dispatchers.IO).launch {
                updateChecklistCoroutine(note, allChecklistItems, noteViewModel)
            }
            addReminderWithPermissionCheck(noteViewModel)

            Toast.makeText(
                this,
                getString(R.string.checklist_saved),
                Toast.LENGTH_SHORT
            ).show()
            setResult(RESULT_OK, Intent().putExtra("key", "isNoteUpdateOrAdd"))
            handleFinishActivity()
        }
    }

    fun handleFinishActivity() {
        if (isComeFromCDO) {
            // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity forward and clears the
            // activities above it.
            startActivity(Intent(this, MainActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        }
        finish()
    }

    fun addReminderWithPermissionCheck(noteViewModel: NoteViewModel) {
        try {
            // A location reminder takes precedence over a time reminder. A time reminder is added
            // only when the picked time is more than 1 ms ahead. For example, a time 90,500 ms in
            // the future stores a difference of 90500.
            if (noteViewModel.isLocationReminderOn.value == true) {
                addLocationReminderCommon(noteViewModel)
            } else if (noteViewModel.isReminderCustomSet.value == true) {
                noteViewModel.difference.value =
                    noteViewModel.timePicked.value - System.currentTimeMillis()
                if (noteViewModel.difference.value > 1) {
                    addTimeReminderCommon(noteViewModel)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun addTimeReminderCommon(noteViewModel: NoteViewModel) {
        try {
            // The difference is passed in whole seconds using Long division, so 90500 ms becomes
            // 90. The id is the edited note's id, or the view model's lastItemId for a new note.
            Utils.addTimeReminder(
                this,
                noteViewModel,
                noteViewModel.difference.value / 1000,
                noteViewModel.timePicked.value,
                if (noteItem != null) noteItem!!.id else noteViewModel.lastItemId
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun addLocationReminderCommon(noteViewModel: NoteViewModel) {
        try {
            // Geofencing uses the same id choice as the time reminder: the edited note's id, or
            // lastItemId for a new note.
            Utils.addLocationGeoFencing(
                this,
                noteViewModel,
                if (noteItem != null) noteItem!!.id else noteViewModel.lastItemId
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private val REQUEST_NOTIFICATION_PERMISSION = 1001
}
