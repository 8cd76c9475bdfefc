/*
 * Reminder tests for both editors. A time reminder is checked as the unique work named
 * "reminder_<id>", and is then run by re-creating WorkManager with a clock already past its due
 * time; the posted notification's tap intent is replayed into MainActivity. A place reminder is
 * switched on in a saved note, an arrival is simulated through the LocationManager shadow, and the
 * test checks the notification and the stored flag. setUp must run first, because it empties the
 * database and discards any WorkManager left from a previous test. waitFor idles the main looper
 * between probes, and pickInSheet drives the date and time dialogs.
 */
package com.norrilia.notecolor

import android.Manifest
import android.app.DatePickerDialog
import android.app.Notification
import android.app.NotificationManager
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.norrilia.notecolor.db.NoteDatabase
import com.norrilia.notecolor.db.NoteViewModel
import com.norrilia.notecolor.model.Note
import com.norrilia.notecolor.utils.Utils
import com.yariksoffice.lingver.Lingver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** Time reminders (WorkManager) and location reminders (geofence) from the two editors. */
@RunWith(RobolectricTestRunner::class)
class ReminderTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<MyApplication>()
    /**
     * A getter, so the DAO is fetched from the singleton database on each use.
     */
    private val dao get() = NoteDatabase.getInstance(app).noteDao()
    /**
     * Read fresh on each access, so it reflects whatever has been posted so far.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Before fun setUp() {
        io { NoteDatabase.getInstance(app).clearAllTables() }
        Utils.appStart = 1
        resetWorkManager()
    }

    /** WorkManager keeps its instance in statics; the next use starts one for this application. */
    private fun resetWorkManager() {
        // The names must match WorkManagerImpl's private static fields; getDeclaredField throws if
        // either is missing.
        for (name in listOf("sDelegatedInstance", "sDefaultInstance")) {
            WorkManagerImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
    }

    @Test fun timeReminderPostsTheNoteAndTappingOpensIt() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Five minutes ahead, because the sheet refuses past times (see the checklist test).
        val at = Calendar.getInstance().apply { add(Calendar.MINUTE, 5) }
        ActivityScenario.launch(CreateNoteActivity::class.java).use { editor ->
            compose.onAllNodes(hasSetTextAction())[0].performTextInput("Dentist")
            compose.onNodeWithTag("alarm_icon_button").performClick()
            pickInSheet(at)
            compose.onNodeWithText("Save").performClick()
            // The editor must show the chosen time in this exact format, formatted in the US
            // locale.
            compose.onNodeWithText(SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.US).format(at.time)).assertExists()
            // Going back saves the note and schedules its reminder.
            editor.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        }
        // takeIf gives null until a note exists, which keeps waitFor polling.
        val id = waitFor { io { dao.getLastItemId() }.takeIf { it > 0 } }
        val work = waitFor {
            WorkManager.getInstance(app).getWorkInfosForUniqueWork("reminder_$id").get().firstOrNull()
        }
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        // The pickers set only the hour and minute, so seconds and millis are cleared; e.g. a pick
        // at 10:05:37 is expected at 10:05:00.000, within 5 s.
        val picked = (at.clone() as Calendar).apply { set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        assertEquals(picked.timeInMillis.toDouble(), work.nextScheduleTimeMillis.toDouble(), 5_000.0)
        assertTrue(notifications.isEmpty())
        // Drive the delay: a WorkManager whose clock reads the reminder's time runs the due work.
        resetWorkManager()
        // The clock always reads 1 s after the scheduled time, so the rescheduling below finds the
        // reminder already due.
        WorkManager.initialize(app, Configuration.Builder().setClock { work.nextScheduleTimeMillis + 1_000 }.build())
        io { WorkManagerImpl.getInstance(app)!!.rescheduleEligibleWork() }
        // singleOrNull stays null until exactly one notification is posted.
        val posted = waitFor { notifications.singleOrNull() }
        assertEquals("Dentist", posted.extras.getString(Notification.EXTRA_TITLE))

        // The shadow PendingIntent exposes the intent a tap would send.
        val tap = shadowOf(posted.contentIntent).savedIntent
        assertEquals("NOTIFY", tap.getStringExtra("IS_FROM_VALUE"))
        ActivityScenario.launch<MainActivity>(tap).use {
            // Drains recorded starts until the note editor's intent shows up.
            val opened = waitFor { startedActivity(CreateNoteActivity::class.java) }
            assertEquals(id, opened.getParcelableExtra<Note>("NOTE_ITEM")!!.id)
        }
    }

    @Test fun reminderIsScheduledWithTheAppInSpanish() {
        val locale = Locale.getDefault()
        Lingver.getInstance().setLocale(app, "es")
        try {
            shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
            ActivityScenario.launch(CreateNoteActivity::class.java).use { editor ->
                compose.onAllNodes(hasSetTextAction())[0].performTextInput("Cita")
                compose.onNodeWithTag("alarm_icon_button").performClick()
                pickInSheet(Calendar.getInstance().apply { add(Calendar.MINUTE, 5) })
                compose.onNodeWithText("Save").performClick()
                editor.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            }
            val id = waitFor { io { dao.getLastItemId() }.takeIf { it > 0 } }
            waitFor { WorkManager.getInstance(app).getWorkInfosForUniqueWork("reminder_$id").get().firstOrNull() }
        } finally {
            // Only the default Locale is restored here.
            Locale.setDefault(locale)
        }
    }

    @Test fun checklistSheetRefusesPastTimeThenAsksNotificationPermission() {
        ActivityScenario.launch(CreateToDoListActivity::class.java).use { editor ->
            compose.onNodeWithTag("alarm_icon_button").performClick()
            // Yesterday must be refused with a toast, and the sheet must stay open, as its title
            // still shows.
            val past = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) }
            pickInSheet(past)
            compose.onNodeWithText("Save").performClick()
            assertEquals(app.getString(R.string.msg_invalid_time), ShadowToast.getTextOfLatestToast())
            compose.onNodeWithText(app.getString(R.string.title_set_reminder)).assertExists()

            // After the first pick the fields show the past date and time instead of their hints,
            // so those texts are passed to find them. Tomorrow is accepted, and with no
            // notification permission granted, saving asks for it.
            pickInSheet(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) },
                SimpleDateFormat("dd/MM/yyyy", Locale.US).format(past.time),
                SimpleDateFormat("hh:mm a", Locale.US).format(past.time))
            compose.onNodeWithText("Save").performClick()
            editor.onActivity {
                val asked = shadowOf(it).lastRequestedPermission
                assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), asked.requestedPermissions.toList())
            }
        }
    }

    @Test fun newTimeForANoteReplacesItsOldReminder() {
        // setup() drives the activity to resumed; it serves only as the context and view model
        // owner for the Utils calls.
        val activity = Robolectric.buildActivity(MapsActivity::class.java).setup().get()
        // Both calls use note id 42. The assertion below shows the third argument is in seconds:
        // 7_200 becomes a 7_200_000 ms delay.
        Utils.addTimeReminder(activity, activity.noteViewModel!!, 3_600, 0L, 42)
        Utils.addTimeReminder(activity, activity.noteViewModel!!, 7_200, 0L, 42)
        val pending = WorkManager.getInstance(app).getWorkInfosForUniqueWork("reminder_42").get()
            .filter { it.state == WorkInfo.State.ENQUEUED }
        assertEquals(listOf(7_200_000L), pending.map { it.initialDelayMillis })
    }

    @Test fun enteringTheGeofencePostsTheNoteAndTurnsItsReminderOff() {
        // The sixth to eighth arguments give the place name and its coordinates, which arrive()
        // later comes close to.
        val posted = placeReminderPosts(Note(0, 0, "Parcel", arrayListOf("Pick it up"), System.currentTimeMillis().toString(),
            "Post office", 51.5007, -0.1246, false, null, false), CreateNoteActivity::class.java)
        assertEquals("Parcel", posted.extras.getString(Notification.EXTRA_TITLE))
        // The notification's text is the note's body.
        assertEquals("Pick it up", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }

    @Test fun checklistPlaceReminderPostsItsItemWithoutTheMarker() {
        val posted = placeReminderPosts(Note(0, 1, "Bakery", arrayListOf("croissants###false"), System.currentTimeMillis().toString(),
            "High Street", 51.5007, -0.1246, false, null, false), CreateToDoListActivity::class.java)
        // The checklist marker is stripped from the posted item.
        assertEquals("croissants", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }

    @Test fun placeSwitchWithoutNotificationPermissionAsksForItWithoutTheRationale() {
        // No permissions are granted in this test, unlike in placeReminderOn.
        io { dao.insertNote(Note(0, 1, "Bakery", arrayListOf("bread###false"), System.currentTimeMillis().toString(),
            "High Street", 51.5007, -0.1246, false, null, false)) }
        val saved = io { dao.getNotesByIds(dao.getLastItemId()) }
        ActivityScenario.launch<CreateToDoListActivity>(Intent(app, CreateToDoListActivity::class.java).putExtra("NOTE_ITEM", saved)).use { screen ->
            compose.onNodeWithText("Off").performClick()
            screen.onActivity {
                assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), shadowOf(it).lastRequestedPermission.requestedPermissions.toList())
                // The rationale dialog flag must stay false, so the system prompt is asked for
                // directly.
                assertFalse(ViewModelProvider(it)[NoteViewModel::class.java].isShowNotificationRationalDialog.value)
            }
        }
    }

    @Test fun enteringThePlaceOfAnEmptiedChecklistCrashesNothing() {
        // Collects uncaught exceptions from any thread while the test runs, and restores the
        // previous handler in `finally`.
        val crashes = ArrayList<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> synchronized(crashes) { crashes.add(e) } }
        try {
            val saved = placeReminderOn(Note(0, 1, "Bakery", arrayListOf("bread###false"), System.currentTimeMillis().toString(),
                "High Street", 51.5007, -0.1246, false, null, false), CreateToDoListActivity::class.java)
            // Emptying the checklist removes it; its place stays watched.
            ActivityScenario.launch<CreateToDoListActivity>(Intent(app, CreateToDoListActivity::class.java)
                .putExtra("NOTE_ITEM", io { dao.getNotesByIds(saved.id) })).use { screen ->
                compose.onNodeWithContentDescription("Delete").performClick()
                // Going back saves the emptied checklist, which removes it, so getLastItemId
                // reaches 0 below.
                screen.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            }
            waitFor { io { dao.getLastItemId() }.takeIf { it == 0 } }
            arrive()
            // The test waits for the receiver's log line ending in "postNotificationList >>> 1",
            // then idles about 50 rounds so any posting could finish. No notification and no crash
            // may result.
            waitFor { ShadowLog.getLogsForTag("GeofenceBroadcastReceiver").any { it.msg.endsWith("postNotificationList >>> 1") }.takeIf { it } }
            repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
            assertTrue(notifications.isEmpty())
            assertEquals(emptyList<Throwable>(), synchronized(crashes) { crashes.toList() })
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
    }

    /** Turns on [note]'s place reminder in [editor] and returns the saved note once the flag is stored. */
    private fun placeReminderOn(note: Note, editor: Class<out ComponentActivity>): Note {
        // Notification and both location permissions are granted, so switching the place reminder
        // on triggers no prompt.
        shadowOf(app).grantPermissions(
            Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        io { dao.insertNote(note) }
        val saved = io { dao.getNotesByIds(dao.getLastItemId()) }
        ActivityScenario.launch<ComponentActivity>(Intent(app, editor).putExtra("NOTE_ITEM", saved)).use { screen ->
            compose.onNodeWithText("Off").performClick()
            // The label after switching on includes a trailing space, so it must match exactly.
            compose.onNodeWithText("On ").assertExists()
            screen.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        }
        // The helper returns only after the stored flag is true, so arrival is simulated against a
        // watched place.
        waitFor { io { dao.getNotesByIds(saved.id) }.isLocationReminderOn.takeIf { it } }
        return saved
    }

    /** The phone comes to the place the reminders watch. */
    private fun arrive() {
        // About 40 m from the coordinates used by the notes in these tests.
        val here = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 51.5010; longitude = -0.1250; time = System.currentTimeMillis()
        }
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(here)
    }

    /** Turns on [note]'s place reminder in [editor], enters its geofence and returns what is posted; the flag goes off. */
    private fun placeReminderPosts(note: Note, editor: Class<out ComponentActivity>): Notification {
        val saved = placeReminderOn(note, editor)
        arrive()
        val posted = waitFor { notifications.singleOrNull() }
        // After posting, the stored flag must turn off again.
        waitFor { io { dao.getNotesByIds(saved.id) }.takeIf { !it.isLocationReminderOn } }
        return posted
    }

    /** Fills the reminder sheet's date and time through the picker dialogs its fields open. */
    private fun pickInSheet(at: Calendar, dateField: String = app.getString(R.string.hint_date),
                            timeField: String = app.getString(R.string.hint_time)) {
        compose.onNodeWithText(dateField).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            // Calendar's month is zero-based, as DatePickerDialog expects.
            updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH))
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        compose.onNodeWithText(timeField).performClick()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply {
            // HOUR_OF_DAY gives the 24-hour value that updateTime takes.
            updateTime(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE))
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // Lets the picker callbacks reach the sheet before the caller taps Save.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun startedActivity(type: Class<*>): Intent? {
        while (true) {
            // Each recorded start is consumed; ones of another class are dropped, and null is
            // returned once the queue is empty.
            val next = shadowOf(app).nextStartedActivity ?: return null
            if (next.component?.className == type.name) return next
        }
    }

    /**
     * Blocks on the IO dispatcher, so the DAO's suspend calls run off the main thread.
     */
    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    private fun <T : Any> waitFor(timeoutMs: Long = 10_000, probe: () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // The main looper is idled before each probe so posted work can run; the probe is
            // retried every 20 ms until it returns non-null, or the timeout throws an
            // AssertionError.
            shadowOf(Looper.getMainLooper()).idle()
            probe()?.let { return it }
            if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms")
            Thread.sleep(20)
        }
    }
}
