package com.norrilia.notecolor

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.karumi.dexter.DexterActivity
import com.norrilia.notecolor.db.NoteDatabase
import com.norrilia.notecolor.model.Note
import com.norrilia.notecolor.utils.HelperClass
import kotlinx.coroutines.runBlocking
import com.norrilia.notecolor.utils.PrefManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import java.time.Duration

/**
 * The start command (README): runs the manifest's launcher activity under Robolectric and prints
 * what each screen shows, first on a fresh install (walked as a user would, through every
 * first-run page to the main screen), then with the first-run steps done.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test fun freshInstall() {
        println("== Fresh install")
        val main = Walk.firstStart { activity, step ->
            println("-- ${activity.javaClass.simpleName}${if (step.isEmpty()) "" else " ($step)"}")
            Walk.printScreen(activity.window.decorView)
        }
        assertEquals(MainActivity::class.java, main.javaClass)
    }

    @Test fun laterStart() {
        val app = ApplicationProvider.getApplicationContext<MyApplication>()
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        PrefManager.setPrivacyPolicyAccepted(app, true)
        PrefManager.setLanguageSelected(app, true)
        HelperClass.save_INT(app, "loc_count", 1)
        ShadowSettings.setCanDrawOverlays(true)
        runBlocking {
            NoteDatabase.getInstance(app).noteDao().insertNote(
                Note(0, 0, "Welcome", arrayListOf("First note"), System.currentTimeMillis().toString(),
                    null, null, null, false, null, false)
            )
        }
        println("== Later start")
        var activity = Walk.open(Intent(app, SplashActivity::class.java))
        repeat(2) {
            println("-- ${activity.javaClass.simpleName}")
            Walk.printScreen(activity.window.decorView)
            if (activity is MainActivity) return
            activity = Walk.open(Walk.next())
        }
        throw AssertionError("the later start did not reach MainActivity")
    }
}

/** Drives the app's own screens as a user would: taps, permission answers, system pages. */
internal object Walk {
    private val app get() = ApplicationProvider.getApplicationContext<MyApplication>()

    /** Frames only as the clock moves, so an endless animation lets the walk go on. */
    fun pauseFrames() {
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
    }

    /** Lets delayed work run: the splash waits up to 2.3 s; Room answers on its own threads. */
    fun settle(ms: Long = 3000) {
        repeat((ms / 100).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    fun open(intent: Intent): Activity {
        pauseFrames()
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        settle()
        return activity
    }

    fun next(): Intent = shadowOf(app).nextStartedActivity ?: throw AssertionError("no screen was started")

    /** Ends a permission request an earlier screen left open (its request page never ran). */
    fun closePendingPermissionRequest() {
        Robolectric.buildActivity(DexterActivity::class.java).setup().destroy()
    }

    /** The system permission page that [intent] opened: the user grants or refuses all it asks. */
    fun answerPermissions(intent: Intent, grant: Boolean) {
        assertEquals(DexterActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(DexterActivity::class.java, intent).setup()
        // Nothing is asked when everything was granted before.
        val request = shadowOf(page.get()).lastRequestedPermission
        if (request != null) {
            if (grant) shadowOf(app).grantPermissions(*request.requestedPermissions)
            val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
            page.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { result })
        }
        settle(500)
        page.destroy()
    }

    /** Taps the Compose node (or its clickable parent) showing [label] as text, description or tag. */
    fun tap(activity: Activity, label: String) {
        val root = findRoot(activity.window.decorView) ?: throw AssertionError("no Compose content")
        var node: SemanticsNode? = find(root.semanticsOwner.unmergedRootSemanticsNode, label)
            ?: throw AssertionError("nothing shows \"$label\"")
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    /**
     * The first start from the launcher to the main screen: privacy page, consent, the
     * phone-permission dialog and pages, display-over-apps in the system settings (with the hint),
     * the location-data page, the language page. [show] gets each screen as it appears.
     */
    fun firstStart(show: (Activity, String) -> Unit): Activity {
        closePendingPermissionRequest()
        val splash = open(Intent(app, SplashActivity::class.java))
        show(splash, "")
        val page1 = open(next())
        show(page1, "")
        tap(page1, app.getString(R.string.colorfulnotes_checklist_internet_week_design))
        val dialog = ShadowDialog.getLatestDialog()
        show(page1, "dialog: " + dialog.requireViewById<TextView>(R.id.msg_text).text)
        dialog.requireViewById<View>(R.id.btnGrant).performClick()
        settle()
        answerPermissions(next(), grant = true)   // phone state, calls, answer calls
        answerPermissions(next(), grant = true)   // notifications
        val page2 = open(next())
        show(page2, "")
        tap(page2, app.getString(R.string.action_permission_enable))
        // The system settings page, and a second later the hint over it.
        val started = listOf(next(), next())
        val overlaySettings = started.single { it.action == Settings.ACTION_MANAGE_OVERLAY_PERMISSION }
        val hint = open(started.single { it.component?.className == PermissionGuideNewActivity::class.java.name })
        show(hint, "over the system settings page")
        // The user allows display over other apps and comes back.
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(page2).receiveResult(overlaySettings, Activity.RESULT_CANCELED, null)
        settle()
        val location = open(next())
        show(location, "")
        location.requireViewById<View>(R.id.allow_btn).performClick()
        val language = open(next())
        show(language, "")
        tap(language, "done_icon_button")
        val main = open(next())
        show(main, "")
        closePendingPermissionRequest()   // the main screen's notification check: granted before
        return main
    }

    private fun findRoot(view: View): RootForTest? {
        if (view is RootForTest) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findRoot(view.getChildAt(i))?.let { return it }
        return null
    }

    private fun find(node: SemanticsNode, label: String): SemanticsNode? {
        val config = node.config
        if (config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true ||
            config.getOrNull(SemanticsProperties.ContentDescription)?.contains(label) == true ||
            config.getOrNull(SemanticsProperties.TestTag) == label) return node
        node.children.forEach { child -> find(child, label)?.let { return it } }
        return null
    }

    fun printScreen(view: View) {
        if (view is RootForTest) {
            printNode(view.semanticsOwner.unmergedRootSemanticsNode)
        } else if (view is TextView && view.isShown && view.text.isNotBlank()) {
            println("   ${view.text}")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) printScreen(view.getChildAt(i))
    }

    private fun printNode(node: SemanticsNode) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { println("   $it") }
        node.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { println("   [$it]") }
        node.children.forEach { printNode(it) }
    }
}
