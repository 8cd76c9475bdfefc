/*
 * Runs the app's main notes screen and its Google Drive backup. onCreate builds a Compose screen
 * whose list comes from NoteViewModel's flow for the chosen sort order. The list is split into an
 * all-items tab and a to-do tab, with a floating add button, a native ad bar and a long-press
 * sheet. Editors opened through resultLauncher report saves back, and in Auto mode a reported save
 * starts a backup. Startup also runs a chain of prompts: notification permission on Android 13+,
 * then a location dialog, the system location request, background location and finally nextScreen.
 * Drive work needs driveService built for the signed-in account first, and when nobody is signed
 * in, pendingBackUp carries the requested backup or restore across sign-in; backup exports the
 * Room database to a local file and uploads it as "notes.db", while restore downloads that file,
 * imports it and restarts the activity.
 */
package com.norrilia.notecolor

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Html
import android.util.Log
import android.view.Window
import android.widget.TextView
import android.widget.Toast

import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.norrilia.notecolor.ads.AdsUtils
import com.norrilia.notecolor.ads.GoogleMobileAdsConsentManager
import com.norrilia.notecolor.components.BottomSheet
import com.norrilia.notecolor.components.FabItem
import com.norrilia.notecolor.components.MultiFloatingActionButton
import com.norrilia.notecolor.components.NativeAdLoader
import com.norrilia.notecolor.components.NoDataView
import com.norrilia.notecolor.db.NoteDatabase
import com.norrilia.notecolor.db.NoteRepository
import com.norrilia.notecolor.db.NoteViewModel
import com.norrilia.notecolor.db.NoteViewModelFactory
import com.norrilia.notecolor.model.Note
import com.norrilia.notecolor.model.NoteItem
import com.norrilia.notecolor.ui.theme.ColorF9FAFD
import com.norrilia.notecolor.ui.theme.NoteToDoListNoteTheme
import com.norrilia.notecolor.utils.AppEnum
import com.norrilia.notecolor.utils.HelperClass
import com.norrilia.notecolor.utils.PermissionUtils
import com.norrilia.notecolor.utils.PrefManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.android.ump.FormError
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.http.ByteArrayContent
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive
import com.google.api.services.drive.DriveScopes
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.location.allsdk.LocationSDK
import com.location.allsdk.PreferencesManager
import com.location.allsdk.Utils

import ir.androidexception.roomdatabasebackupandrestore.Backup
import ir.androidexception.roomdatabasebackupandrestore.Restore
import ir.kaaveh.sdpcompose.sdp

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Every ActivityResultLauncher below is registered in a property initializer, which runs while the
 * activity is being constructed. registerForActivityResult must be called before the activity
 * reaches STARTED, so moving these registrations into a click handler or a later callback would
 * throw.
 */
class MainActivity : BaseActivity() {

    /**
     * Rewritten during composition of the tab content: true when the tab being drawn shows the
     * empty state, false when it shows a list. It follows whichever tab content was composed most
     * recently.
     */
    var isDataEmpty = false
    /**
     * Assigned inside setContent, so it exists only after the first composition. Any code that
     * reads it before setContent has run throws UninitializedPropertyAccessException.
     */
    lateinit var noteViewModel: NoteViewModel
    /**
     * Built fresh before use by connectToDrive, handleSignInResult and the delete-backup callback,
     * each time with the account signed in at that moment. searchFileByName, backupToDrive and
     * restoreFromDrive read it without building it, so they must only run after one of those
     * builders.
     */
    private lateinit var driveService: Drive

    /**
     * Created in onCreate. Its SDKs are started only when location permission is already held,
     * after a full grant in askAllPermissionLocation, or through initializeWithoutConsentOutlogic
     * after a permanent denial.
     */
    private lateinit var locationSDK: LocationSDK

    private val TAG = "MainActivity"

    /**
     * Created on first access, once the activity has a context. onCreate reads firstRun to decide
     * whether to offer the location dialog and sets it to true as its last step.
     */
    val preferencesManager by lazy { PreferencesManager(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        AdsUtils.IS_SPLASH_ACTIVITY = false

        locationSDK = LocationSDK(this)

        // Without the permission the SDK is left uninitialized here, and the location prompt chain
        // starts it later once the user answers.
        if (Utils.isLocationPermissionGranted(this)) {
            locationSDK.initializeAllSDKsSafely()
        }

        setContent {

            // ViewModelProvider keys the view model to this activity's ViewModelStore.
            // Recompositions and rotations therefore get the existing NoteViewModel, and the
            // factory with this repository is only used when none exists yet.
            val noteRepository = NoteRepository(NoteDatabase.getInstance(application).noteDao())
            noteViewModel = ViewModelProvider(
                this,
                NoteViewModelFactory(noteRepository)
            )[NoteViewModel::class.java]

            noteViewModel.sendMessage("Strings")
            // Called inside setContent because it reads noteViewModel, which is assigned on the
            // lines just above. A recreated screen (rotation) has handled its intent already.
            if (savedInstanceState == null) initIntentParams()

            // Not saveable, so after a rotation the order is read again from PrefManager. The top
            // bar receives this state; because the list below reads sortBy.value, a change
            // recomposes, calls getNoteList with the new option and collects the new flow.
            val sortBy = remember { mutableStateOf(PrefManager.getSelectedSortOptions(this@MainActivity)) }

            NoteToDoListNoteTheme {
                // Starts from an empty list, so the first frame shows the empty state until the
                // database emits. Collection stops while the activity is below STARTED.
                val noteList = noteViewModel.getNoteList(sortBy.value).collectAsStateWithLifecycle(emptyList())

                // Saved across rotation so the user stays on the same tab; the indices match
                // TabLayout's order.
                val currentTab = rememberSaveable { mutableStateOf(0) } // 0 for Notes, 1 for To-Do

                Scaffold(
                    topBar = {
                        NotesTopBarContent(this@MainActivity, noteList, sortBy)
                    },
                    // The native ad under the list: shimmer while it loads; a failure lowers the FAB.
                    bottomBar = { NativeAdLoader.NativeSmallAdWithShimmer(noteViewModel) },

                    content = { paddingValues ->
                        // Content for Notes and To-Do tabs; the tabs sit above the list
                        Column(modifier = Modifier.padding(paddingValues)) {
                            // TabLayout reports the tapped index, and storing it in currentTab
                            // recomposes the Crossfade below.
                            TabLayout(currentTab.value) { selectedTab ->
                                currentTab.value = selectedTab
                            }

                            // Fades between the two tab contents when currentTab changes. The
                            // lambda's tab is the index being drawn, which can briefly be the old
                            // one during the fade.
                            Crossfade(targetState = currentTab.value, label = "") { tab ->
                                when (tab) {

                                    0 -> {
                                        // While a backup or restore holds the progress dialog, an
                                        // empty list shows nothing at all rather than the
                                        // empty-state view.
                                        if (noteList.value.isEmpty()) {
                                            isDataEmpty = true
                                            if(!noteViewModel.isShowProgressDialog.value) {
                                                // The empty view's action opens a new note through
                                                // openCreateNotes, so a save there can start an Auto
                                                // backup.
                                                NoDataView(true, AppEnum.AppPageType.MAIN_PAGE, ::openCreateNotes)
                                            }
                                        } else {
                                            isDataEmpty = false
                                            ListLayout(
                                                items = noteList.value,
                                                modifier = Modifier
                                            )
                                            // The add button is drawn only over a non-empty list;
                                            // the empty state offers its own create action
                                            // instead.
                                            AddFloatingButton(noteViewModel)
                                        }

                                    }

                                    1 -> {
                                        // Keeps to-do entries and their date headers. A list that
                                        // holds only type-0 notes leaves this tab empty; for
                                        // example, two type-0 notes under one header give an empty
                                        // result.
                                        if (noteList.value.filterTypeToDoList().isEmpty()) {
                                            isDataEmpty = true
                                            if(!noteViewModel.isShowProgressDialog.value) {
                                                // The checklist editor is opened with plain
                                                // startActivity, so its result never reaches
                                                // resultLauncher and does not start an Auto backup.
                                                NoDataView(
                                                    true,
                                                    AppEnum.AppPageType.MAIN_PAGE,
                                                    ::openCreateChecklist
                                                )
                                            }
                                        } else {
                                            isDataEmpty = false
                                            ListLayout(
                                                items = noteList.value.filterTypeToDoList(),
                                                modifier = Modifier
                                            )
                                            AddFloatingButton(noteViewModel)
                                        }
                                    }
                                }
                            }
                        }
                    }
                )

                // The backup dialog stays composed while the view model's flag is true. Its
                // callbacks below store the user's network choice before any Drive call.
                if(noteViewModel.isDialogShowForBackupRemove.value) {
                    GoogleDriveBackupDialog(context = this@MainActivity, noteViewModel, object : GoogleDriveDialogCallback {
                        override fun onDeleteBackupClicked() {
                            // Deletes the drive's "notes.db"; signed out, there is no backup to delete.
                            val account = GoogleSignIn.getLastSignedInAccount(this@MainActivity) ?: return
                            // Uses the same DRIVE_FILE scope as sign-in, so the search only sees
                            // files this app created in Drive.
                            val credential = GoogleAccountCredential.usingOAuth2(this@MainActivity, setOf(DriveScopes.DRIVE_FILE))
                            credential.selectedAccount = account.account
                            driveService = Drive.Builder(NetHttpTransport(), GsonFactory(), credential)
                                .setRootUrl(PrefManager.getDriveRootUrl(this@MainActivity))
                                .setApplicationName(resources.getString(R.string.in_app_name)).build()
                            // The search and delete are network calls and run on the IO
                            // dispatcher; the result text is handed back to the main thread for
                            // the toast.
                            CoroutineScope(Dispatchers.IO).launch {
                                val message = try {
                                    val fileId = searchFileByName("notes.db")
                                    fileId?.let { driveService.files().delete(it).execute() }
                                    // Either a found file was deleted or no "notes.db" exists. An
                                    // IOException from either call gives "Delete failed" instead.
                                    if (fileId != null) "Backup deleted" else "File not found."
                                } catch (e: IOException) {
                                    "Delete failed"
                                }
                                runOnUiThread { Toast.makeText(this@MainActivity, message, Toast.LENGTH_SHORT).show() }
                            }
                        }

                        // Switches to Auto mode and only signs in, so no backup runs now. Later
                        // backups start from resultLauncher when an editor reports a saved change.
                        override fun onSignInClickForAutoBackup(networkType: String) {
                            // Any label other than exactly "Only Wi-Fi" is stored as
                            // WIFI_AND_CELL.
                            if (networkType == "Only Wi-Fi") {
                                PrefManager.setBackupNetworkType(this@MainActivity, "WIFI_ONLY")
                            } else {
                                PrefManager.setBackupNetworkType(this@MainActivity, "WIFI_AND_CELL")
                            }
                            PrefManager.setBackupMethod(this@MainActivity, "Auto")
                            requestSignIn()
                        }

                        // Stores the network choice, then backs up at once, signing in first if no
                        // account is remembered.
                        override fun onSignInClickForManualBackup(networkType: String) {
                            if (networkType == "Only Wi-Fi") {
                                PrefManager.setBackupNetworkType(this@MainActivity, "WIFI_ONLY")
                            } else {
                                PrefManager.setBackupNetworkType(this@MainActivity, "WIFI_AND_CELL")
                            }
                            connectToDrive(noteViewModel, true)
                        }

                        // Works like the manual backup but restores. With no account, the restore
                        // waits for sign-in through pendingBackUp.
                        override fun onRestoreClickForManualRestore(networkType: String) {
                            if (networkType == "Only Wi-Fi") {
                                PrefManager.setBackupNetworkType(this@MainActivity, "WIFI_ONLY")
                            } else {
                                PrefManager.setBackupNetworkType(this@MainActivity, "WIFI_AND_CELL")
                            }
                            connectToDrive(noteViewModel, false)
                        }
                    })
                }
            }

        }

        // POST_NOTIFICATIONS is a runtime permission only from Android 13. On older versions, the
        // code goes straight to the location prompt conditions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Dexter.withContext(this)
                .withPermissions(
                    Manifest.permission.POST_NOTIFICATIONS
                ).withListener(object : MultiplePermissionsListener {
                    override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
                        // A permanent denial opens the settings dialog, whose launcher checks
                        // again when the user comes back.
                        if (report?.isAnyPermissionPermanentlyDenied == true) {
                            showSettingsDialog(this@MainActivity)
                        }

                        // The location dialog is offered only when all of these hold:
                        // notifications are granted, location is not, loc_accept is still 0 and
                        // firstRun is true.
                        if (report?.areAllPermissionsGranted() == true) {
                            if (!Utils.isLocationPermissionGranted(this@MainActivity) && HelperClass.get_INT(
                                    this@MainActivity,
                                    "loc_accept",
                                    0
                                ) == 0
                            ) {
                                if(preferencesManager.firstRun) {
                                    showPermissionDialog()
                                }
                            }
                        }
                    }

                    override fun onPermissionRationaleShouldBeShown(
                        permissions: MutableList<PermissionRequest>?,
                        token: PermissionToken?
                    ) {
                        // Continues to the system prompt without showing a rationale of the app's
                        // own.
                        token?.continuePermissionRequest()
                    }
                }).withErrorListener {

                }.check()
        } else {
            // The pre-Android 13 path checks the same three location conditions, without the
            // notification gate.
            if (!Utils.isLocationPermissionGranted(this@MainActivity) && HelperClass.get_INT(
                    this@MainActivity,
                    "loc_accept",
                    0
                ) == 0
            ) {
                if(preferencesManager.firstRun) {
                    showPermissionDialog()
                }
            }
        }

        // Starts the ads consent flow each time the activity is created; errors are handled inside
        // the method.
        checkForUMPConsentRequirements()
        postPermissionState()
        // Marked true at the end of every onCreate, after the prompt checks above have been
        // started.
        preferencesManager.firstRun = true
    }

    /**
     * True when the permission is denied and Android says no rationale should be shown. Before the
     * first request the rationale flag is also false, so a permission never asked for counts as
     * permanently denied too.
     */
    private fun isPermissionPermanentlyDenied(
        context: Activity,
        permission: String
    ): Boolean {
        return !ActivityCompat.shouldShowRequestPermissionRationale(
            context,
            permission
        ) && ContextCompat.checkSelfPermission(
            context,
            permission
        ) == PackageManager.PERMISSION_DENIED
    }


    /**
     * Stops at the first permanently denied entry; an empty list returns false.
     */
    private fun isAnyPermissionPermanentlyDenied(permissions: ArrayList<String>): Boolean {
        for (s in permissions) {
            if (isPermissionPermanentlyDenied(this, s)) {
                return true
            }
        }
        return false
    }

    /**
     * Offers location access before the system prompt. Cancel only dismisses and leaves loc_accept
     * at 0, so the offer can return on a later start; Grant hands over to
     * askAllPermissionLocation.
     */
    private fun showPermissionDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.dialog_permission_settings)
        // Each !! call throws NullPointerException if dialog_permission_settings lacks that id.
        dialog.findViewById<TextView>(R.id.msg_text)!!
            .setText(getString(R.string.location_dialog_msg))
        dialog.findViewById<TextView>(R.id.btnCancel)!!.setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<TextView>(R.id.btnGrant)!!.setOnClickListener {
            dialog.dismiss()
            askAllPermissionLocation()
        }
        dialog.show()
    }

    private fun showSettingsDialog(activity: Activity) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Need Notification Permissions")
        builder.setMessage("This app needs Notification permission to use reminder feature. You can grant them in app settings.")
        // Not cancelable, so the only way out is the settings button.
        builder.setCancelable(false)
        builder.setPositiveButton("GOTO SETTINGS") { dialog, which ->
            dialog.cancel()
            val intent =
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
            // Launched through launcherFromRationalSettings so that the return from settings is
            // checked again.
            launcherFromRationalSettings.launch(intent)
        }
        builder.show()
    }

    /**
     * On return from system settings (Android 13+ only), the settings dialog reappears while
     * notifications are still denied. Once they are granted, the location dialog is offered under
     * the same conditions as in onCreate. The result code is not read.
     */
    private val launcherFromRationalSettings: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        { result: ActivityResult ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (!checkNotiPermission(this)) {
                    showSettingsDialog(this)
                } else {
                    if (!Utils.isLocationPermissionGranted(this) && HelperClass.get_INT(
                            this,
                            "loc_accept",
                            0
                        ) == 0
                    ) {
                        if (preferencesManager.firstRun) {
                            showPermissionDialog()
                        }
                    }
                }
            }
        }
    )

    /**
     * Gives callers outside this class the same launcher, so their settings visits get the same
     * re-check on return.
     */
    fun getLauncherFromRationalSettings(): ActivityResultLauncher<Intent>{
        return launcherFromRationalSettings
    }

    /**
     * For the app's own process, this equals a self-permission check on POST_NOTIFICATIONS.
     */
    fun checkNotiPermission(activity: Activity): Boolean {
        val result =
            activity.checkCallingOrSelfPermission(Manifest.permission.POST_NOTIFICATIONS)
        return result == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Saves loc_accept 1 before asking, so onCreate will not offer the dialog again whatever the
     * user answers. Dexter then requests fine and coarse location together. If all are granted,
     * location is turned on in preferences and the SDK is started. If any is permanently denied,
     * loc_accept becomes 2 and the SDK starts without consent. Granting only coarse while fine is
     * merely denied matches neither branch, and loc_accept stays 1.
     */
    private fun askAllPermissionLocation() {
        Log.e("TAG", "PERM_3 >>> ASK_ALL_PERMISSION")
        try {
            HelperClass.save_INT(this, "loc_accept", 1)
            val locationPermission = ArrayList<String>()
            locationPermission.add(Manifest.permission.ACCESS_FINE_LOCATION)
            locationPermission.add(Manifest.permission.ACCESS_COARSE_LOCATION)

            Dexter.withContext(this)
                .withPermissions(
                    locationPermission
                ).withListener(object : MultiplePermissionsListener {
                    override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
                        if (report != null && report.areAllPermissionsGranted()) {

                            HelperClass.save_INT(
                                this@MainActivity,
                                "loc_accept",
                                1
                            )
                            preferencesManager.putLocationOn(true)
                            locationSDK.initializeAllSDKsSafely()
                        }

                        if (report != null && report.isAnyPermissionPermanentlyDenied) {
                            HelperClass.save_INT(
                                this@MainActivity,
                                "loc_accept",
                                2
                            )

                            locationSDK.initializeWithoutConsentOutlogic()
                        }
                        // Runs after every outcome, so the prompt chain always reaches nextScreen.
                        callNextSetUpScreen()
                    }

                    override fun onPermissionRationaleShouldBeShown(
                        permissions: MutableList<PermissionRequest>?,
                        token: PermissionToken?
                    ) {
                        token?.continuePermissionRequest()
                        Log.e(TAG, "ON_PERMISSION >>> ON_PERMISSION_RATIONALE_SHOULD_BE_SHOWN >>> ")
                    }
                }).withErrorListener {

                }.check()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Background location is asked at most once per process run, tracked by
     * PermissionUtils.isBGLocationAskedOnce, and only after foreground location is held. From
     * Android 10 it is a separate permission; below that there is nothing more to request. Each
     * path ends in nextScreen, either directly or from backgroundPermissionLauncher.
     */
    private fun callNextSetUpScreen() {
        if (!PermissionUtils.isBGLocationAskedOnce && PermissionUtils.isLocationPermissionGranted(
                this
            )
        ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (ActivityCompat.checkSelfPermission(
                        this,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    Log.e(TAG, "ON_PERMISSION >>> REQ_BG_LOCATION >>> ")
                    backgroundPermissionLauncher.launch(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    // Set after launching, so a later call in the same run goes straight to
                    // nextScreen.
                    PermissionUtils.isBGLocationAskedOnce = true
                } else {
                    Log.e(TAG, "ON_PERMISSION >>> MOVE_TO_NEXT >>> 1")
                    nextScreen()
                }
            } else {
                Log.e(TAG, "ON_PERMISSION >>> MOVE_TO_NEXT >>> 2")
                nextScreen()
            }
        } else {
            Log.e(TAG, "ON_PERMISSION >>> MOVE_TO_NEXT >>> 3")
            nextScreen()
        }
    }

    /**
     * The user's answer does not change the flow: both outcomes continue with nextScreen.
     */
    private val backgroundPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            if (isGranted) {
                nextScreen()
            } else {
                nextScreen()
            }
        }


    /**
     * Editors launched through this report a save with RESULT_OK and a "key" extra of
     * "isNoteUpdateOrAdd". When the backup method is "Auto", that starts a Drive backup, signing
     * in first if needed. Canceled results and other keys do nothing.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        { result: ActivityResult ->
            if (result.resultCode == RESULT_OK) {
                val intent = result.data
                if (intent?.getStringExtra("key") == "isNoteUpdateOrAdd") {
                    if (PrefManager.getBackupMethod(this) == "Auto") {
                        Log.e(TAG, "onCreate NoteViewModel:$noteViewModel")
                        connectToDrive(noteViewModel, true)
                    }
                }
            }
        })

    /**
     * Lets code outside this class open editors through the same launcher, so their saves also
     * start Auto backups.
     */
    fun getResultLauncher(): ActivityResultLauncher<Intent> {
        return resultLauncher
    }

    /**
     * Reached from asynchronous permission callbacks, so the isDestroyed check stops it from
     * working on an activity that is already gone. Exceptions are logged and swallowed.
     */
    private fun nextScreen() {
        try {
            if (!isDestroyed) {
                startAllSDKs()
                postPermissionStateAfterSetUp()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun startAllSDKs() {
    }

    private fun postPermissionStateAfterSetUp() {
        try {
            PermissionUtils.isLocationPermissionGranted(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initIntentParams() {
        try {
            // Opened from a reminder notification with IS_FROM_VALUE "NOTIFY". The note is loaded
            // off the main thread and its editor is opened. A missing MY_NOTE_ID reads as 0, which
            // no note has (ids start at 1); an id with no note opens nothing.
            if (this.intent != null && this.intent.extras != null) {
                if (this.intent.getStringExtra("IS_FROM_VALUE") != null) {
                    if (intent.getStringExtra("IS_FROM_VALUE") == "NOTIFY") {
                        val noteID = intent.getIntExtra("MY_NOTE_ID", 0)
                        if (noteID > 0) {
                            CoroutineScope(Dispatchers.IO).launch {
                                val note = noteViewModel.getNote(noteID)
                                note?.let { openEditNotePage(this@MainActivity, it) }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * A soft delete: the note is marked with the current time instead of being removed. The toast
     * appears at once, before the write on the IO dispatcher finishes.
     */
    internal fun deleteNoteItem(noteItem: NoteItem.NoteDetail) {
        try {
            CoroutineScope(Dispatchers.IO).launch {
                noteViewModel.markNoteAsDeleted(noteItem.note.id, System.currentTimeMillis())
            }
            Toast.makeText(this, getString(R.string.msg_note_deleted), Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    internal fun shareNoteItem(noteItem: NoteItem.NoteDetail) {
        try {
            // The description is stored as HTML and flattened to plain text for sharing, e.g.
            // "<b>Milk</b>" becomes "Milk". Checklist entries lose their "###true/false" marker
            // and go one to a line.
            val htmlContent = Html.fromHtml(noteItem.note.description.joinToString("<br>") { it.substringBefore("###") })
            // The shared text is the title, a newline, then the flattened body.
            val shareText = noteItem.note.title + "\n" + htmlContent
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, shareText)
            }
            // A chooser lets the user pick the target app each time.
            startActivity(Intent.createChooser(shareIntent, "Share via"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Type 0 opens the note editor and any other type opens the to-do editor. Both go through
     * resultLauncher, so saving an edit can start an Auto backup.
     */
    internal fun openEditNotePage(context: Context, note: Note) {
        if (note.type == 0) {
            val intent = Intent(context, CreateNoteActivity::class.java)
                .putExtra("NOTE_ITEM", note)
            resultLauncher.launch(intent)
        } else {
            val intent = Intent(context, CreateToDoListActivity::class.java)
                .putExtra("NOTE_ITEM", note)
            resultLauncher.launch(intent)
        }
    }

    /**
     * Plain startActivity, so nothing returned from search is handled here.
     */
    internal fun openSearchPage() {
        val intent = Intent(this, SearchActivity::class.java)
        startActivity(intent)
    }

    private fun openCreateChecklist() {
        val intent = Intent(this, CreateToDoListActivity::class.java)
        startActivity(intent)
    }

    internal fun openCreateNotes() {
        val intent = Intent(this, CreateNoteActivity::class.java)
        resultLauncher.launch(intent)
    }

    /**
     * The button sits 60.sdp higher while the bottom ad may still appear. Once the view model
     * reports that the ad failed to load, the padding drops to 0 and the button moves down to the
     * edge.
     */
    @Composable
    internal fun AddFloatingButton(noteViewModel: NoteViewModel) {
        val layoutPadding = if (!noteViewModel.isMainScreenAdLoadFailedCallbackReceived.value) {
            Modifier.padding(bottom = 60.sdp)
        } else {
            Modifier.padding(bottom = 0.sdp)
        }
        MultiFloatingActionButton(layoutPadding,
            fabIcon = painterResource(id = R.drawable.iv_fab_add),
            items = arrayListOf(
                FabItem(
                    painterResource(id = R.drawable.iv_fab_sub_notes),
                    stringResource(id = R.string.fab_title_note), ::openCreateNotes
                ),
                FabItem(
                    painterResource(id = R.drawable.iv_fab_sub_checklist),
                    stringResource(id = R.string.fab_title_checklist), ::openCreateChecklist
                )
            )
        )
    }

    /**
     * One tab's list with its long-press sheet. A tap opens the item's editor; a long press opens
     * the sheet, whose share and delete go through NotesActionHandler.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun ListLayout(items: List<NoteItem>, modifier: Modifier) {
        // Used by the sheet's action and dismiss handlers to hide the sheet with its animation.
        val scope = rememberCoroutineScope()
        // skipPartiallyExpanded makes the sheet open fully or not at all.
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        // Saved so an open sheet stays open after rotation.
        val isBottomSheetVisible = rememberSaveable { mutableStateOf(false) }
        // Saved with the sheet's visibility, so after a rotation the open sheet keeps its note.
        val selectedNoteItem = rememberSaveable(saver = Saver<Ref.ObjectRef<NoteItem>, Note>({ (it.element as? NoteItem.NoteDetail)?.note },
            { Ref.ObjectRef<NoteItem>().apply { element = NoteItem.NoteDetail(it) } })) { Ref.ObjectRef<NoteItem>() }
        // Passed as State so the builder reads items through value, always seeing the list from
        // the latest composition.
        val arrNotesList = rememberUpdatedState(items)

        LazyColumn(
            modifier = modifier.padding(horizontal = 12.sdp),
            content = NotesLazyColumnBuilder(arrNotesList, this, scope, selectedNoteItem, sheetState, isBottomSheetVisible)
        )
        BottomSheet(
            modifier = Modifier,
            isBottomSheetVisible = isBottomSheetVisible.value,
            sheetState = sheetState,
            noteItem = selectedNoteItem.element,
            onActionClick = NotesActionHandler(this, scope, sheetState, isBottomSheetVisible),
            onDismiss = SheetDismissAction(scope, sheetState, isBottomSheetVisible)
        )
    }

    /**
     * Asks for the email and the DRIVE_FILE scope, the same scope the Drive credentials use; the
     * result goes to requestSignInLauncher.
     */
    private fun requestSignIn() {
        val signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestScopes(Scope(DriveScopes.DRIVE_FILE))
            .build()

        val client = GoogleSignIn.getClient(this, signInOptions)
        val signInIntent = client.signInIntent
        requestSignInLauncher.launch(signInIntent)
    }

    /**
     * Only the presence of result data is checked, not the result code. A cancelled sign-in that
     * returns data reaches handleSignInResult and ends in its failure listener.
     */
    private val requestSignInLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.data != null) {
                handleSignInResult(result.data!!)
            }
        }

    /** The backup (true) or restore (false) waiting for the sign-in it asked for. */
    private var pendingBackUp: Boolean? = null

    /**
     * isBackUp true uploads, false restores. driveService is rebuilt on every call so it follows
     * the current last-signed-in account. With no account sign-in is requested and the work runs
     * once it succeeds.
     */
    private fun connectToDrive(noteViewModel: NoteViewModel, isBackUp: Boolean) {
        val googleAccount = GoogleSignIn.getLastSignedInAccount(this)
        val credential = GoogleAccountCredential.usingOAuth2(
            this, setOf(DriveScopes.DRIVE_FILE)
        )
        // With no account, the credential has none and the built service is not used; sign-in is
        // requested instead.
        credential.selectedAccount = googleAccount?.account
        driveService = Drive.Builder(
            NetHttpTransport(),
            GsonFactory(),
            credential
        ).setRootUrl(PrefManager.getDriveRootUrl(this))
            .setApplicationName(resources.getString(R.string.in_app_name)).build()

        if (googleAccount == null) {
            // Remembered so handleSignInResult can run the same operation after sign-in.
            pendingBackUp = isBackUp
            requestSignIn()
        } else {
            if (isBackUp) {
                backupToDrive(noteViewModel)
            } else {
                restoreFromDrive(noteViewModel)
            }

        }
    }

    /**
     * Sign-in prepares driveService and runs the backup or restore that led here, if any.
     */
    private fun handleSignInResult(result: Intent) {
        // On success, driveService is built for the new account and connectToDrive then runs the
        // pending operation. That call finds the account now signed in and builds the service once
        // more before backing up or restoring. pendingBackUp is cleared after either outcome, and
        // a failure shows the exception message in a snackbar, or an empty string when there is
        // none.
        GoogleSignIn.getSignedInAccountFromIntent(result)
            .addOnSuccessListener { googleAccount ->
                Log.d(TAG, "Signed in as " + googleAccount.email)
                val credential = GoogleAccountCredential.usingOAuth2(
                    this, setOf(DriveScopes.DRIVE_FILE)
                )
                credential.selectedAccount = googleAccount.account
                driveService = Drive.Builder(
                    NetHttpTransport(),
                    GsonFactory(),
                    credential
                ).setRootUrl(PrefManager.getDriveRootUrl(this))
                    .setApplicationName(resources.getString(R.string.in_app_name))
                    .build()
                pendingBackUp?.let { connectToDrive(noteViewModel, it) }
                pendingBackUp = null
            }
            .addOnFailureListener { exception ->
                pendingBackUp = null
                noteViewModel.showSnackbar(exception.message ?: "")
            }
    }

    private fun backupToDrive(noteViewModel: NoteViewModel) {
        // All steps run on the IO dispatcher, and UI state changes go through runOnUiThread.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Ensure dialog status
                runOnUiThread {
                    noteViewModel.isShowProgressDialog.value = true
                }

                // Backup writes into filesDir/RoomBackup, and mkdirs creates the folder on the
                // first backup.
                val backupDir = File(filesDir, "RoomBackup")
                if (!backupDir.exists()) backupDir.mkdirs()

                // Create backup
                var isBackedUp = false
                // Exports the Room database into backup.txt in that folder; the listener records
                // whether the export succeeded.
                Backup.Init()
                    .database(NoteDatabase.getInstance(this@MainActivity))
                    .path(backupDir.absolutePath)
                    .fileName("backup.txt")
                    .onWorkFinishListener { success, filePath -> isBackedUp = success }
                    .execute()

                // The file is read straight after execute(), so this step relies on execute()
                // having finished writing it by the time it returns. A failed backup uploads
                // nothing, not even an older file left in the folder.
                if (!isBackedUp) throw IOException("Local backup failed")
                val backupFile = backupDir.absolutePath + "/backup.txt"
                val byteArrayOutputStream = ByteArrayOutputStream()
                // The whole export is read into memory before the upload.
                FileInputStream(backupFile).use { inputStream ->
                    inputStream.copyTo(byteArrayOutputStream)
                }
                val fileBytes = byteArrayOutputStream.toByteArray()


                val fileMetadata = com.google.api.services.drive.model.File().apply {
                    // The Drive file is always named "notes.db", the name that searchFileByName
                    // and restoreFromDrive look for.
                    name = "notes.db"
                    mimeType = "application/db"
                }

                // Upload the backup content as a UTF-8 string
                val mediaContent = ByteArrayContent.fromString("application/db", String(fileBytes, Charsets.UTF_8))

                // Upload backup file
                val fileId = searchFileByName("notes.db")
                // An existing "notes.db" is overwritten in place; otherwise a new one is created.
                // Repeated backups therefore keep a single file, e.g. a second backup updates the
                // file the first one created.
                if (fileId != null) {
                    driveService.files().update(fileId, fileMetadata, mediaContent).execute()
                } else {
                    driveService.files().create(fileMetadata, mediaContent).execute()
                }

                runOnUiThread {
                    noteViewModel.isShowProgressDialog.value = false // Dismiss progress dialog
                    val currentTimeMillis = System.currentTimeMillis()
                    // The backup time is stored only after the upload call has returned, as text
                    // from formatTimestamp.
                    PrefManager.setBackupTime(this@MainActivity, formatTimestamp(currentTimeMillis))
                    Toast.makeText(this@MainActivity, "Backup successful", Toast.LENGTH_SHORT).show()
                    Log.e(TAG, "BACKUP_TO_DRIVE >>> SUCCESS >>> PATH >>> ${backupDir.absolutePath}")
                }

            } catch (e: IOException) {
                // Only IOException is handled, including the "Local backup failed" thrown above;
                // the dialog is hidden and a failure toast shown.
                Log.e(TAG, "Error backing up to Google Drive", e)
                runOnUiThread {
                    noteViewModel.isShowProgressDialog.value = false
                    Toast.makeText(this@MainActivity, "Backup failed", Toast.LENGTH_SHORT).show()
                    Log.e(TAG, "BACKUP_TO_DRIVE >>> FAILED")
                }
            }
        }
    }

    /**
     * Formats milliseconds as day-month-year and 24-hour time in the default locale, with two
     * digits each for day, month, hours and minutes.
     */
    private fun formatTimestamp(timestamp: Long): String {
        val dateFormat = SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault())
        return dateFormat.format(Date(timestamp))
    }

    /**
     * Downloads "notes.db", writes it to filesDir/restored_notes.db replacing any earlier copy,
     * and imports it into the Room database. The progress dialog is hidden on each of the three
     * outcomes: success, a missing file or an IOException.
     */
    private fun restoreFromDrive(noteViewModel: NoteViewModel) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                runOnUiThread {
                    noteViewModel.isShowProgressDialog.value = true
                }

                val fileId = searchFileByName("notes.db")
                Log.e(TAG, "restoredDatabasePath >>> FILE_ID >>> $fileId")
                if (fileId != null) {
                    val byteArrayOutputStream = ByteArrayOutputStream()
                    // executeMediaAndDownloadTo fetches the file's content, not its metadata, into
                    // memory.
                    driveService.files().get(fileId).executeMediaAndDownloadTo(byteArrayOutputStream)

                    val fileBytes = byteArrayOutputStream.toByteArray()
                    val restoredFile = File(filesDir, "restored_notes.db")

                    Log.e(TAG, "restoredDatabasePath >>> FILE_PATH >>> ${" " + restoredFile.absolutePath}")
                    FileOutputStream(restoredFile).use { outputStream ->
                        outputStream.write(fileBytes)
                    }

                    // When Restore succeeds, this activity is finished and a fresh MainActivity is
                    // started, so the UI is rebuilt against the restored database.
                    Restore.Init()
                        .database(NoteDatabase.getInstance(this@MainActivity))
                        .backupFilePath(restoredFile.absolutePath)
                        .onWorkFinishListener { success, message ->
                            runOnUiThread {
                                // Runs on the main thread from the restore listener, so the dialog
                                // state change and the restart happen there.
                                noteViewModel.isShowProgressDialog.value = false
                                if (success) {
                                    finish()
                                    startActivity(Intent(this@MainActivity, MainActivity::class.java))
                                }
                                Toast.makeText(this@MainActivity, if (success) "Restore successful" else "Restore failed", Toast.LENGTH_SHORT).show()
                                Log.e(TAG, "restoredDatabasePath >>> RESTORE >>> $message")
                            }
                        }
                        .execute()
                } else {
                    // With no "notes.db" in Drive, nothing is written or imported.
                    runOnUiThread {
                        noteViewModel.isShowProgressDialog.value = false
                        Toast.makeText(this@MainActivity, "File not found.", Toast.LENGTH_SHORT).show()
                        Log.e(TAG, "restoredDatabasePath >>> RESTORE >>> FILE_NOT_FOUND")
                    }
                }
            } catch (e: IOException) {
                runOnUiThread {
                    noteViewModel.isShowProgressDialog.value = false
                    Toast.makeText(this@MainActivity, "Restore failed", Toast.LENGTH_SHORT).show()
                    Log.e(TAG, "restoredDatabasePath >>> RESTORE >>> RESTORE_FAILED")
                }
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns the id of the first non-trashed file named exactly strFileName that the list call
     * returns, or null when none match. Network errors reach the caller as IOException.
     */
    @Throws(IOException::class)
    private fun searchFileByName(strFileName: String): String? {
        // Uses Drive's query syntax with the name in single quotes, e.g. "notes.db" gives
        // name='notes.db' and trashed=false.
        val strQuery = "name='$strFileName' and trashed=false"
        val files =
            driveService.files().list().setQ(strQuery).execute().files

        return if (!files.isNullOrEmpty()) {
            files[0].id
        } else {
            null
        }
    }

    // UMP Consent
    private fun checkForUMPConsentRequirements() {
        // Passes this activity and a null second argument. On a non-null FormError the error is
        // logged and PrefManager records consent as shown, while a null error stores nothing here.
        // Exceptions thrown while starting are logged.
        try {
            GoogleMobileAdsConsentManager.getInstance(applicationContext).gatherConsent(
                this, null
            ) { consentError: FormError? ->
                if (consentError != null) {
                    // Consent not obtained in current session.
                    Log.e(
                        TAG, "CONSENT_INFO >>> ERROR >>> " + String.format(
                            "%s: %s",
                            consentError.errorCode,
                            consentError.message
                        )
                    )
                    PrefManager.setConsentShown(
                        this,
                        true
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun postPermissionState() {
        try {
            PermissionUtils.isLocationPermissionGranted(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}

/**
 * The two tabs above the list: all items (0) and to-do lists only (1).
 */
@Composable
private fun TabLayout(selectedTab: Int, onTabSelected: (Int) -> Unit) {
    TabRow(selectedTabIndex = selectedTab, containerColor = ColorF9FAFD) {
        // The index of each title is its tab number, all notes 0 and to-do lists 1, matching the
        // branches in onCreate's Crossfade.
        listOf(R.string.all_notes, R.string.tab_to_do_lists).forEachIndexed { index, title ->
            Tab(
                selected = selectedTab == index,
                onClick = { onTabSelected(index) },
                text = { Text(text = stringResource(title)) }
            )
        }
    }
}

/**
 * Keeps the to-do lists (every type other than 0, the note type) and the date headers that have at
 * least one of them before the next header.
 */
internal fun List<NoteItem>.filterTypeToDoList(): List<NoteItem> =
    filterIndexed { index, item ->
        when (item) {
            is NoteItem.NoteDetail -> item.note.type != 0
            is NoteItem.DateHeader -> drop(index + 1)
                .takeWhile { it is NoteItem.NoteDetail }
                .any { (it as NoteItem.NoteDetail).note.type != 0 }
        }
    }

@Composable
fun Greeting(modifier: Modifier = Modifier) {

}
/**
 * IDE preview of Greeting inside the app theme.
 */
@Preview
@Composable
private fun GreetingPreviewMain() {
    NoteToDoListNoteTheme() {
        Greeting()
    }
}

/**
 * Shows snackbars from a SnackbarHostState over an otherwise empty centered column.
 */
@Composable
fun GoogleSignInDemo() {
    val snackbarHostState = remember { SnackbarHostState() }
    var showLoginSnackbar by remember { mutableStateOf(false) }
    var showWelcomeSnackbar by remember { mutableStateOf(true) }

    Scaffold(
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally // Align children in the center horizontally
        ) {


            // Display welcome snackbar
            if (showWelcomeSnackbar) {
                // Keyed on Unit, the effect starts once when the branch enters composition.
                // showSnackbar suspends until the snackbar is dismissed or its short duration
                // ends.
                LaunchedEffect(Unit) {
                    snackbarHostState.showSnackbar(
                        "Welcome! Please log in.",
                        actionLabel = "Dismiss",
                        duration = SnackbarDuration.Short
                    )
                    // The flag stays true, so the branch stays composed and the Unit-keyed effect
                    // does not start again.
                    showWelcomeSnackbar = true
                }
            }

            // Display login error snackbar
            if (showLoginSnackbar) {
                LaunchedEffect(Unit) {
                    snackbarHostState.showSnackbar(
                        "Login failed. Please try again.",
                        actionLabel = "Dismiss",
                        duration = SnackbarDuration.Short
                    )
                    // Clearing the flag removes this effect from composition after the snackbar
                    // closes, so setting the flag true again would show the snackbar once more.
                    showLoginSnackbar = false
                }
            }
        }
    }
}
