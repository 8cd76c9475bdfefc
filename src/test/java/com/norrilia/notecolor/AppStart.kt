package com.norrilia.notecolor

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.norrilia.notecolor.db.NoteDatabase
import com.norrilia.notecolor.model.Note
import com.norrilia.notecolor.utils.HelperClass
import kotlinx.coroutines.runBlocking
import com.norrilia.notecolor.utils.PrefManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowSettings
import java.time.Duration

/**
 * The start command (README): runs the manifest's launcher activity under Robolectric and prints
 * what each screen shows, first on a fresh install, then with the first-run steps done.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test fun freshInstall() = walk("Fresh install")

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
        walk("Later start")
    }

    private fun walk(title: String) {
        // Frames only as the clock moves, so the splash's endless animation lets the walk go on.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        println("== $title")
        var intent: Intent? = Intent(ApplicationProvider.getApplicationContext(), SplashActivity::class.java)
        repeat(2) {
            val next = intent ?: return
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(next.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, next).setup().get()
            // The splash waits up to 2.3 s; Room answers on its own threads, in real time.
            repeat(30) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(50)
            }
            println("-- ${type.simpleName}")
            printScreen(activity.window.decorView)
            intent = shadowOf(activity).nextStartedActivity
        }
    }

    private fun printScreen(view: View) {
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
