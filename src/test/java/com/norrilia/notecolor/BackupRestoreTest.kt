/*
 * Runs the backup screen, the main screen's backup dialog and the backup settings screen under
 * Robolectric, then checks each outcome in three places: the Room database, PrefManager, and the
 * files the Drive client lists on a local DriveServer. Before each test the tables are cleared,
 * the sign-in client is signed out and a new server is started. The server's root URL is saved
 * with PrefManager.setDriveRootUrl, so the app and the test's own drive() client reach the same
 * server. Sign-in is either set up ahead with signedIn() or answered through answerSignIn when a
 * screen asks for it. Work that finishes later is awaited with waitFor, which idles the main
 * looper on each poll.
 */
package com.norrilia.notecolor

import android.accounts.Account
import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.http.ByteArrayContent
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive
import com.google.api.services.drive.DriveScopes
import com.norrilia.notecolor.db.NoteDatabase
import com.norrilia.notecolor.model.Note
import com.norrilia.notecolor.utils.PrefManager
import com.norrilia.stubs.DriveServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream

/**
 * Backup and restore against the drive stand-in server, through the real Drive client: sign in,
 * back up, restore, log out, the main screen's backup dialog, auto backup and the backup settings.
 */
@RunWith(RobolectricTestRunner::class)
class BackupRestoreTest {
    /**
     * The rule starts no activity itself; each test launches its own through ActivityScenario, and
     * the rule queries that activity's Compose content.
     */
    @get:Rule val compose = createEmptyComposeRule()
    /**
     * Gives each test's DriveServer a fresh directory, which is removed after the test.
     */
    @get:Rule val folder = TemporaryFolder()

    private val app = ApplicationProvider.getApplicationContext<MyApplication>()
    /**
     * The one account used for sign-in, for the stored login and for the credential in drive().
     */
    private val email = "ann@example.com"
    private lateinit var server: DriveServer

    @Before fun setUp() {
        // Runs on Dispatchers.IO because Room rejects clearAllTables on the main thread, and the
        // test itself runs on the main thread under Robolectric.
        runBlocking(Dispatchers.IO) { NoteDatabase.getInstance(app).clearAllTables() }
        // Signs out so that a sign-in left by an earlier test does not carry over.
        GoogleSignIn.getClient(app, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut()
        // The 15L keeps 15 × 1024 × 1024 × 1024 = 16,106,127,360 in Long arithmetic; as an Int the
        // product would overflow past 2,147,483,647. The settings test expects this size to show
        // as "Limit: 15 GB".
        server = DriveServer(folder.newFolder("drive"), 15L * 1024 * 1024 * 1024)
        // start() returns the server's root URL, and it must be stored before any activity or
        // drive() call reads it.
        PrefManager.setDriveRootUrl(app, server.start())
    }

    /**
     * Stops the server after every test, including failed ones.
     */
    @After fun tearDown() = server.stop()

    /**
     * Inserts a note of type 0 with one body line, using the current time in milliseconds as its
     * timestamp string.
     */
    private fun addNote(title: String) = runBlocking {
        NoteDatabase.getInstance(app).noteDao().insertNote(
            Note(0, 0, title, arrayListOf("text"), System.currentTimeMillis().toString(), null, null, null, false, null, false)
        )
    }

    /**
     * Lists the titles of the stored notes as getNotesWithReminders returns them; tests compare
     * the whole list, so an extra or a missing note fails them.
     */
    private fun titles() = runBlocking(Dispatchers.IO) {
        NoteDatabase.getInstance(app).noteDao().getNotesWithReminders().map { it.title }
    }

    /** Answers the activity's sign-in request as the account chooser would; no email means backed out. */
    private fun answerSignIn(activity: Activity, account: String?) {
        // Takes the started-for-result requests in order and discards any that are not sign-in
        // requests, so the answer goes to the first pending sign-in.
        var request = shadowOf(activity).nextStartedActivityForResult
        while (request.intent.action != GoogleSignIn.ACTION_SIGN_IN) request = shadowOf(activity).nextStartedActivityForResult
        // Without an account the result is RESULT_CANCELED with an empty Intent.
        val data = Intent().apply { if (account != null) putExtra(GoogleSignIn.EXTRA_ACCOUNT_NAME, account) }
        shadowOf(activity).receiveResult(request.intent, if (account != null) Activity.RESULT_OK else Activity.RESULT_CANCELED, data)
        // Runs the result callback and whatever it posts, so callers can assert straight after.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Records the account both with the sign-in client and in PrefManager, so tests that call this
     * answer no sign-in request.
     */
    private fun signedIn() {
        GoogleSignIn.getSignedInAccountFromIntent(Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT_NAME, email))
        PrefManager.setGoogleAccountLogin(app, email)
    }

    /**
     * Builds a new client on each call, with the DRIVE_FILE scope and the root URL saved in setUp.
     */
    private fun drive(): Drive {
        val credential = GoogleAccountCredential.usingOAuth2(app, setOf(DriveScopes.DRIVE_FILE))
        credential.selectedAccount = Account(email, "com.google")
        return Drive.Builder(NetHttpTransport(), GsonFactory(), credential).setRootUrl(PrefManager.getDriveRootUrl(app)).build()
    }

    /** The content of the single "notes.db" on the drive, or null when there is none. */
    private fun driveBackup(): String? {
        // Lists files by exact name and leaves trashed ones out.
        val files = drive().files().list().setQ("name='notes.db' and trashed=false").execute().files
        if (files.isEmpty()) return null
        // More than one live notes.db fails the test, so each backup after the first must update
        // the file rather than add another.
        assertEquals(1, files.size)
        // Downloads the file's bytes and decodes them as UTF-8; tests then look for note titles in
        // the result with contains.
        return ByteArrayOutputStream().also { drive().files().get(files[0].id).executeMediaAndDownloadTo(it) }.toString("UTF-8")
    }

    /**
     * Polls for up to 10,000 ms; Robolectric's main looper runs posted work only when it is idled,
     * so each poll idles it before checking.
     */
    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(10_000) {
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    private fun backupScreen() = ActivityScenario.launch<BackupAndRestoreActivity>(
        Intent(app, BackupAndRestoreActivity::class.java).putExtra("isDataEmpty", false)
    )

    /**
     * onActivity runs its block before it returns, so found is set by the time it is read.
     */
    private fun <A : Activity> ActivityScenario<A>.activity(): A {
        lateinit var found: A
        onActivity { found = it }
        return found
    }

    @Test fun signInStoresTheEmailAndShowsTheScreen() {
        backupScreen().use { scenario ->
            answerSignIn(scenario.activity(), email)
            waitFor { compose.onAllNodesWithText(email).fetchSemanticsNodes().isNotEmpty() }
            assertEquals(email, PrefManager.getGoogleAccountLogin(app))
            assertEquals(email, GoogleSignIn.getLastSignedInAccount(app)?.email)
        }
    }

    @Test fun failedSignInClosesTheScreen() {
        backupScreen().use { scenario ->
            val activity = scenario.activity()
            answerSignIn(activity, null)
            assertTrue(activity.isFinishing)
            // A cancelled sign-in leaves the stored login as the empty string.
            assertEquals("", PrefManager.getGoogleAccountLogin(app))
        }
    }

    @Test fun backupUploadsNotesDbOnceAndUpdatesItAfter() {
        signedIn()
        addNote("Groceries")
        backupScreen().use {
            compose.onNodeWithText("Backup").performClick()
            // The backup time is empty until a backup completes; the !! makes the test fail if it
            // is null.
            waitFor { PrefManager.getBackupTime(app)!!.isNotEmpty() }
            // The label is R.string.last_backup followed directly by the stored time.
            compose.onNodeWithText(app.getString(R.string.last_backup) + PrefManager.getBackupTime(app)).assertExists()
            assertTrue(driveBackup()!!.contains("Groceries"))

            addNote("Tickets")
            // Clearing the time makes the next waitFor wait for this second backup, instead of
            // passing at once on the first backup's timestamp.
            PrefManager.setBackupTime(app, "")
            compose.onNodeWithText("Backup").performClick()
            waitFor { PrefManager.getBackupTime(app)!!.isNotEmpty() }
            // driveBackup asserts a single file, so finding both titles means the first upload was
            // replaced in place.
            val backup = driveBackup()!!
            assertTrue(backup.contains("Groceries") && backup.contains("Tickets"))
        }
    }

    @Test fun restoreBringsBackTheNotesThatWentUpAndMainListsThem() {
        signedIn()
        addNote("Passport number")
        backupScreen().use { scenario ->
            compose.onNodeWithText("Backup").performClick()
            waitFor { PrefManager.getBackupTime(app)!!.isNotEmpty() }
            // Empties the database and adds a later note, so a correct restore has to drop that
            // note as well as bring back the backed-up one.
            runBlocking(Dispatchers.IO) { NoteDatabase.getInstance(app).clearAllTables() }
            addNote("Written after the backup")

            val activity = scenario.activity()
            compose.onNodeWithText("Restore").performClick()
            waitFor { activity.isFinishing }
            assertEquals(listOf("Passport number"), titles())
            // After a successful restore the screen starts MainActivity and finishes itself.
            assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
            assertEquals("Restore successful", ShadowToast.getTextOfLatestToast())
        }
        // A new MainActivity lists the restored note.
        ActivityScenario.launch(MainActivity::class.java).use {
            waitFor { compose.onAllNodesWithText("Passport number").fetchSemanticsNodes().isNotEmpty() }
        }
    }

    @Test fun failedRestoreSaysSoAndKeepsTheNotes() {
        signedIn()
        addNote("Keep me")
        // Uploads a notes.db whose content is plain text, so restoring from it fails.
        drive().files().create(
            com.google.api.services.drive.model.File().setName("notes.db"),
            ByteArrayContent.fromString("application/db", "not a backup")
        ).execute()
        backupScreen().use { scenario ->
            compose.onNodeWithText("Restore").performClick()
            waitFor { ShadowToast.getTextOfLatestToast() == "Restore failed" }
            assertTrue(!scenario.activity().isFinishing)
            assertEquals(listOf("Keep me"), titles())
        }
        // The same from the main screen's backup dialog.
        ShadowToast.reset()
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            val main = scenario.activity()
            openBackupDialog(main)
            compose.onNodeWithText("Restore").performClick()
            waitFor { ShadowToast.getTextOfLatestToast() == "Restore failed" }
            assertTrue(!main.isFinishing)
            assertEquals(listOf("Keep me"), titles())
        }
    }

    @Test fun logoutSignsOutAndClearsTheEmail() {
        signedIn()
        backupScreen().use { scenario ->
            val activity = scenario.activity()
            // Log out asks for confirmation; the test presses yes, and the screen then signs out
            // and closes.
            compose.onNodeWithText(app.getString(R.string.log_out)).performClick()
            compose.onNodeWithText(app.getString(R.string.yes)).performClick()
            waitFor { activity.isFinishing }
            assertEquals("", PrefManager.getGoogleAccountLogin(app))
            assertNull(GoogleSignIn.getLastSignedInAccount(app))
        }
    }

    /**
     * Shows the backup dialog by setting the view model's flag directly, then waits for the
     * recomposition that draws it.
     */
    private fun openBackupDialog(main: MainActivity) {
        main.noteViewModel.isDialogShowForBackupRemove.value = true
        compose.waitForIdle()
    }

    @Test fun dialogAutoBackupSignsInAndSetsAuto() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            val main = scenario.activity()
            openBackupDialog(main)
            // The network choice is made before Auto backup, which then asks for sign-in; after
            // the answer, both the method and the network type are stored.
            compose.onNodeWithText("Wi-Fi and cellular").performClick()
            compose.onNodeWithText("Auto backup").performClick()
            answerSignIn(main, email)
            assertEquals("Auto", PrefManager.getBackupMethod(app))
            assertEquals("WIFI_AND_CELL", PrefManager.getBackupNetworkType(app))
            assertEquals(email, GoogleSignIn.getLastSignedInAccount(app)?.email)
        }
    }

    @Test fun dialogBackupSignsInAndUploadsThenRestoreAndDeleteWork() {
        // There is no signedIn() call here, so the dialog's Backup asks for sign-in before it
        // uploads.
        addNote("Bike lock code")
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            val main = scenario.activity()
            openBackupDialog(main)
            compose.onNodeWithText("Backup").performClick()
            answerSignIn(main, email)
            waitFor { PrefManager.getBackupTime(app)!!.isNotEmpty() }
            assertTrue(driveBackup()!!.contains("Bike lock code"))
            // No network was chosen in the dialog, and WIFI_ONLY is the value that gets stored.
            assertEquals("WIFI_ONLY", PrefManager.getBackupNetworkType(app))

            runBlocking(Dispatchers.IO) { NoteDatabase.getInstance(app).clearAllTables() }
            openBackupDialog(main)
            compose.onNodeWithText("Restore").performClick()
            waitFor { main.isFinishing }
            assertEquals(listOf("Bike lock code"), titles())
            assertEquals("Restore successful", ShadowToast.getTextOfLatestToast())
        }
        // A new MainActivity is needed because the previous one finished after the restore.
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            openBackupDialog(scenario.activity())
            compose.onNodeWithText("Delete backup").performClick()
            waitFor { ShadowToast.getTextOfLatestToast() == "Backup deleted" }
            assertNull(driveBackup())
        }
    }

    @Test fun savingANoteWithAutoMethodBacksUp() {
        signedIn()
        PrefManager.setBackupMethod(app, "Auto")
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            val main = scenario.activity()
            // openCreateNotes starts the editor for a result, but Robolectric does not run it, so
            // the test stores a note itself and then delivers the result the editor would send.
            main.openCreateNotes()
            val editor = shadowOf(main).nextStartedActivityForResult
            assertEquals(CreateNoteActivity::class.java.name, editor.intent.component!!.className)
            addNote("Saved in the editor")
            // "isNoteUpdateOrAdd" is the key extra CreateNoteActivity returns on save; with the
            // method set to Auto, receiving it leads to a backup.
            shadowOf(main).receiveResult(editor.intent, Activity.RESULT_OK, Intent().putExtra("key", "isNoteUpdateOrAdd"))
            waitFor { PrefManager.getBackupTime(app)!!.isNotEmpty() }
            assertTrue(driveBackup()!!.contains("Saved in the editor"))
        }
    }

    @Config(qualifiers = "h800dp") // the method row sits below the default screen height
    @Test fun backupSettingsShowTheDriveQuotaAndSaveTheMethod() {
        signedIn()
        // A 5-byte file makes the used space 5 bytes; available space is then 16,106,127,360 − 5 =
        // 16,106,127,355 bytes, just under 15 GiB, which the test expects to be shown as 14 GB.
        drive().files().create(
            com.google.api.services.drive.model.File().setName("other.txt"),
            ByteArrayContent.fromString("text/plain", "12345")
        ).execute()
        // use closes the backup screen and returns the intent it started, which is then launched
        // on its own.
        val settings = backupScreen().use { scenario ->
            compose.onNodeWithText("Backup method").performClick()
            shadowOf(scenario.activity()).nextStartedActivity
        }
        assertEquals(BackupAndRestoreActivitySettings::class.java.name, settings.component!!.className)
        ActivityScenario.launch<BackupAndRestoreActivitySettings>(settings).use {
            // The quota comes from the server after launch, so the test waits for the limit line
            // first.
            waitFor { compose.onAllNodesWithText("Limit: 15 GB").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("Used: 5 Bytes", substring = true).assertExists()
            compose.onNodeWithText("Available: 14 GB").assertExists()

            compose.onNodeWithText("Backup method").performClick()
            compose.onNodeWithText("Auto").performClick()
            compose.onNodeWithText(app.getString(R.string.action_save)).performClick()
            // Save stores the chosen method at once, so no wait is needed.
            assertEquals("Auto", PrefManager.getBackupMethod(app))
        }
    }
}
