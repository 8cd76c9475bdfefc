/*
 * Lets the user back up the Room note database to Google Drive and restore it from there, after a
 * Google sign-in that grants the Drive file scope. onCreate builds a Drive client for the last
 * signed-in account and starts sign-in when no email is stored; a successful sign-in stores the
 * email, recreates the activity and rebuilds the client. backupToDrive and restoreFromDrive are
 * called from the Compose content with the NoteViewModel. They do their file and network work on
 * an IO coroutine and send progress flags and toasts back through runOnUiThread. Both find the
 * remote copy by the name "notes.db" through searchFileByName, so driveService must already be
 * built.
 */
package com.norrilia.notecolor

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelProvider
import com.norrilia.notecolor.db.NoteDatabase
import com.norrilia.notecolor.db.NoteRepository
import com.norrilia.notecolor.db.NoteViewModel
import com.norrilia.notecolor.db.NoteViewModelFactory
import com.norrilia.notecolor.ui.theme.NoteToDoListNoteTheme
import com.norrilia.notecolor.utils.PrefManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.http.ByteArrayContent
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive
import com.google.api.services.drive.DriveScopes
import ir.androidexception.roomdatabasebackupandrestore.Backup
import ir.androidexception.roomdatabasebackupandrestore.Restore
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BackupAndRestoreActivity : BaseActivity() {
    /**
     * Built in onCreate and rebuilt after sign-in; every Drive request in this class goes through
     * it.
     */
    private lateinit var driveService: Drive
    /**
     * Assigned inside the composition, so it stays unset until setContent first composes; the
     * backup and restore methods take the view model as a parameter instead.
     */
    lateinit var noteViewModel: NoteViewModel

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the activity reaches STARTED. A result without a data intent, such as a cancelled
     * sign-in, is ignored.
     */
    private val requestSignInLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.data != null) {
            handleSignInResult(result.data!!)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // Build the Drive service for the last signed-in account
        val account = GoogleSignIn.getLastSignedInAccount(this)
        // With no signed-in account, account is null, so the credential has no selected account
        // until handleSignInResult rebuilds the client.
        val credential = GoogleAccountCredential.usingOAuth2(
            this, setOf(DriveScopes.DRIVE_FILE)
        )
        credential.selectedAccount = account?.account
        // The root URL comes from PrefManager rather than the library default, so every request
        // goes to whatever endpoint is stored there.
        driveService = Drive.Builder(
            NetHttpTransport(), GsonFactory(), credential
        ).setRootUrl(PrefManager.getDriveRootUrl(this))
            .setApplicationName(resources.getString(R.string.in_app_name)).build()
        val storedEmail = PrefManager.getGoogleAccountLogin(this)
        // An empty stored email means no sign-in has been recorded; logout writes the empty string
        // back, so the next opening prompts again.
        if (storedEmail!!.isEmpty()) {
            requestSignIn()
        }
        setContent {
            val snackbarHostState = remember { SnackbarHostState() }
            val dao = NoteDatabase.getInstance(application).noteDao()
            val repository = NoteRepository(dao)
            val factory = NoteViewModelFactory(repository)
            // ViewModelProvider hands back the same instance on recomposition and configuration
            // changes for this activity.
            noteViewModel = ViewModelProvider(this, factory).get(NoteViewModel::class.java)
            // LaunchedEffect(Unit) runs once when the content enters composition, so the observer
            // is added once rather than on every recomposition; the activity as LifecycleOwner
            // drops it on destroy.
            LaunchedEffect(Unit) {
                noteViewModel.message.observe(this@BackupAndRestoreActivity) { message ->
                    onCreateObserver(message)
                }
            }
            NoteToDoListNoteTheme {
                ScaffoldContent(this, snackbarHostState)
            }
        }
    }

    internal fun handleOnBackPress() {
        finish()
    }

    /**
     * Shows each message the view model sends while this screen is open.
     */
    internal fun onCreateObserver(message: String) {
        // Logged at error level as well as shown as a toast.
        Log.e("BackupAndRestore", "onCreateObserver message: $message")
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    private fun requestSignIn() {
        // Requests the email, which handleSignInResult stores, and the same DRIVE_FILE scope the
        // credential uses.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail().requestScopes(Scope(DriveScopes.DRIVE_FILE))
            .build()
        val client = GoogleSignIn.getClient(this, gso)
        requestSignInLauncher.launch(client.signInIntent)
    }

    @SuppressLint("CheckResult")
    internal fun logout() {
        // Configure sign-in to request the user's ID, email address, and basic profile.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestScopes(Scope(DriveScopes.DRIVE_FILE)).build()
        val googleSignInClient = GoogleSignIn.getClient(this, gso)
        // addOnCompleteListener fires on success or failure of signOut, so the stored email is
        // cleared and the screen closes in either case.
        googleSignInClient.signOut().addOnCompleteListener(this) {
            PrefManager.setGoogleAccountLogin(this, "")
            Toast.makeText(this, "Logged out successfully", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    @SuppressLint("CheckResult")
    private fun handleSignInResult(data: Intent) {
        // On success the email is stored and recreate() restarts the activity, so onCreate runs
        // again with a non-empty email and skips the sign-in prompt; the Drive client is also
        // rebuilt for the new account.
        GoogleSignIn.getSignedInAccountFromIntent(data)
            .addOnSuccessListener { googleAccount ->
                PrefManager.setGoogleAccountLogin(this, googleAccount.email!!)
                recreate()
                val credential = GoogleAccountCredential.usingOAuth2(
                    this, setOf(DriveScopes.DRIVE_FILE)
                )
                credential.selectedAccount = googleAccount.account
                driveService = Drive.Builder(
                    NetHttpTransport(), GsonFactory(), credential
                ).setRootUrl(PrefManager.getDriveRootUrl(this))
                    .setApplicationName(resources.getString(R.string.in_app_name)).build()
            }
            .addOnFailureListener {
                // A failed sign-in closes the screen, since no Drive request can be made without
                // an account.
                finish()
            }
    }

    internal fun backupToDrive(
        noteViewModel: NoteViewModel
    ) {
        // The backup runs only when the launching intent says the list is not empty
        // (isDataEmpty=false). Without the extra, the default true leads to "No Note Found".
        if (!intent.getBooleanExtra("isDataEmpty", true)) {
            // The work runs on an IO thread, so every view model change and toast below is posted
            // with runOnUiThread.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    runOnUiThread {
                        noteViewModel.isShowProgressDialog.value = true
                    }
                    val context = this@BackupAndRestoreActivity
                    // Back up the database into the app's files directory
                    val dbFolderPathFile = File(filesDir, "RoomBackup")
                    if (!dbFolderPathFile.exists()) {
                        dbFolderPathFile.mkdirs()
                    }
                    // Set only from the work-finished listener, and then checked right after
                    // execute returns.
                    var isBackedUp = false
                    Backup.Init()
                        .database(NoteDatabase.getInstance(context))
                        .path(dbFolderPathFile.absolutePath)
                        .fileName("backup.txt")
                        .onWorkFinishListener { success, message ->
                            // This callback will be invoked when the backup work is finished
                            isBackedUp = success
                        }.execute()
                    // A failed backup uploads nothing, not even an older file left in the folder.
                    if (!isBackedUp) throw IOException("Local backup failed")
                    // Must match the path and fileName passed to Backup above, or a different file
                    // would be read.
                    val pathToFile = dbFolderPathFile.absolutePath + "/backup.txt"
                    // Reads the whole backup into memory; use closes both streams even when
                    // copying throws.
                    val backupBytes = FileInputStream(pathToFile).use { inputStream ->
                        ByteArrayOutputStream().use { outputStream ->
                            inputStream.copyTo(outputStream)
                            outputStream.toByteArray()
                        }
                    }
                    // Prepare file for Google Drive
                    val fileMetadata = com.google.api.services.drive.model.File()
                        .setName("notes.db")
                        .setMimeType("application/db")
                    // Convert the byte array to a Google Drive file content
                    val mediaContent = ByteArrayContent.fromString(
                        "application/db",
                        String(backupBytes)
                    )

                    // Check if a file with the same name exists in Google Drive
                    val fileId = context.searchFileByName("notes.db")

                    // The first backup finds nothing and creates the file; later ones find its id
                    // and update it in place, so a single remote copy is kept as long as only one
                    // exists.
                    if (fileId != null) {
                        // File exists, update it
                        driveService.files().update(fileId, fileMetadata, mediaContent).execute()
                    } else {
                        // File doesn't exist, create a new one
                        driveService.files().create(fileMetadata, mediaContent).execute()
                    }
                    runOnUiThread {
                        noteViewModel.isShowProgressDialog.value = false
                        noteViewModel.isBackup.value = true
                        noteViewModel.isBackupResponse.value = "Backup successful"
                        // Stored with the pattern day-month-year hour:minute in 24-hour time,
                        // which lastBackupString later prefixes with a label.
                        PrefManager.setBackupTime(
                            context,
                            formatTimestamp(System.currentTimeMillis())
                        )
                        Toast.makeText(context, "Backup successful", Toast.LENGTH_SHORT).show()
                        Log.e(
                            "TAG",
                            "BACKUP_TO_DRIVE >>> SUCCESS >>> PATH >>> " + dbFolderPathFile.absolutePath
                        )
                    }
                } catch (e: IOException) {
                    // Only IOException is caught: the local failure thrown above and Drive HTTP
                    // errors, which subclass IOException, land here; other exception types are not
                    // handled.
                    Log.e("TAG", "Error backing up to Google Drive", e)
                    runOnUiThread {
                        noteViewModel.isShowProgressDialog.value = false
                        Toast.makeText(
                            this@BackupAndRestoreActivity,
                            "Backup failed",
                            Toast.LENGTH_SHORT
                        ).show()
                        Log.e("TAG", "BACKUP_TO_DRIVE >>> FAILED")
                    }
                }
            }
        } else {
            // This branch runs on the calling thread directly, without a coroutine, so no
            // runOnUiThread is used.
            noteViewModel.isShowProgressDialog.value = false
            Toast.makeText(this, "No Note Found", Toast.LENGTH_SHORT).show()
        }
    }

    internal fun restoreFromDrive(noteViewModel: NoteViewModel) {
        // Unlike backup, restore has no isDataEmpty check and always asks Drive for the file.
        CoroutineScope(Dispatchers.IO).launch {
            try {

                runOnUiThread {
                    noteViewModel.isShowProgressDialog.value = true
                }

                val context = this@BackupAndRestoreActivity
                // Must run off the main thread because it makes a network request.
                val fileId = context.searchFileByName("notes.db")

                if (fileId != null) {
                    val outputStream = ByteArrayOutputStream()
                    // Downloads the file's media content fully into memory before anything is
                    // written to disk.
                    driveService.files().get(fileId).executeMediaAndDownloadTo(outputStream)

                    val fileBytes = outputStream.toByteArray()

                    // Create a temporary file in the app's private directory
                    val tempFile = File(context.filesDir, "restored_notes.db")
                    FileOutputStream(tempFile).use { outputFile ->
                        outputFile.write(fileBytes)
                    }

                    // When the restore work succeeds, the restore time is saved, this screen closes
                    // and MainActivity starts; a failed restore says so and the screen stays.
                    Restore.Init()
                        .database(NoteDatabase.getInstance(context))
                        .backupFilePath(tempFile.absolutePath)
                        .onWorkFinishListener { success, message ->
                            runOnUiThread {
                                // The progress dialog is cleared whether the restore worked or
                                // not.
                                noteViewModel.isShowProgressDialog.value = false
                                if (success) {
                                    PrefManager.setRestoreTime(
                                        context,
                                        formatTimestamp(System.currentTimeMillis())
                                    )
                                    // On success the restore time is saved before the screen
                                    // closes and MainActivity opens; finish only marks the
                                    // activity to close, so startActivity still runs.
                                    finish()
                                    startActivity(Intent(context, MainActivity::class.java))
                                }
                                Toast.makeText(
                                    context,
                                    if (success) "Restore successful" else "Restore failed",
                                    Toast.LENGTH_SHORT
                                ).show()
                                Log.e(
                                    "TAG",
                                    "restoredDatabasePath >>> RESTORE >>> $message"
                                )
                            }
                        }
                        .execute()
                } else {
                    // No non-trashed "notes.db" was visible to this account, so the restore stops
                    // with a toast.
                    runOnUiThread {
                        noteViewModel.isShowProgressDialog.value = false
                        Toast.makeText(
                            context,
                            "File not found.",
                            Toast.LENGTH_SHORT
                        ).show()
                        Log.e(
                            "TAG",
                            "restoredDatabasePath >>> RESTORE >>> FILE_NOT_FOUND"
                        )
                    }
                }
            } catch (e: IOException) {
                runOnUiThread {
                    // Download or file-writing errors end here; the screen stays open.
                    noteViewModel.isShowProgressDialog.value = false
                    Toast.makeText(this@BackupAndRestoreActivity, "Restore failed", Toast.LENGTH_SHORT)
                        .show()
                    Log.e(
                        "TAG",
                        "restoredDatabasePath >>> RESTORE >>> RESTORE_FAILED"
                    )
                }
                e.printStackTrace()
            }
        }

    }

    /**
     * Returns the first character as a string, or "" for null or empty input; for example "Notes"
     * gives "N".
     */
    internal fun getFirstCharacter(input: String?): String {
        return if (!input.isNullOrEmpty()) {
            input[0].toString()
        } else {
            ""
        }
    }

    @Throws(IOException::class)
    private fun searchFileByName(fileName: String): String? {
        // Matches non-trashed files with exactly this name; the callers in this class only pass
        // "notes.db". With the DRIVE_FILE scope, Drive lists only files this app created or
        // opened.
        val query = "name='$fileName' and trashed=false"
        val result = driveService.files().list().setQ(query).execute()
        val files = result.files
        // When several files match, the first listed id is used; no match returns null, which
        // makes backup create and restore report not found.
        return if (files != null && files.isNotEmpty()) {
            files[0].id
        } else {
            null
        }
    }

    private fun formatTimestamp(timestamp: Long): String {
        // A new formatter is made on each call and uses the device's default locale and time zone.
        val dateFormat = SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault())
        return dateFormat.format(Date(timestamp))
    }

    internal fun lastBackupString(lastBackup: String): String {
       // An empty value means no backup time has been saved yet; otherwise the label and timestamp
       // are joined with no separator added here.
       return if(lastBackup.isEmpty()) {
            resources.getString(R.string.no_notes_can_be_backup)
        } else {
           resources.getString(R.string.last_backup) + lastBackup
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Boolean) {
        Log.e("BackupAndRestore", "onMessageEvent event: $event")
        Toast.makeText(this, "Check-->$event", Toast.LENGTH_SHORT).show()
    }

    override fun onStart() {
        super.onStart()
        // Paired with the unregister in onStop, so the activity holds one registration per visible
        // period.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    internal fun lastRestoreString(lastRestore: String): String {
        // Same rule as lastBackupString, applied to the saved restore time.
        return if(lastRestore.isEmpty()) {
            resources.getString(R.string.no_notes_can_be_restore)
        } else {
            resources.getString(R.string.last_restore) + lastRestore
        }
    }
}
