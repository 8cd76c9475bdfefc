/*
 * Drives the shared AppOpenManagerNew.isShowingAd flag from screen events: it is set true when the
 * screen turns off and cleared half a second after unlock.
 */
package com.norrilia.notecolor.ads

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log

class PhoneUnlockedReceiver : BroadcastReceiver() {

    /**
     * Only the intent action is read; any action other than these two is ignored.
     */
    override fun onReceive(context: Context?, intent: Intent) {
        if (intent.action == Intent.ACTION_USER_PRESENT) {
            // The reset runs on the main looper after 500 ms, so the flag stays true briefly after
            // unlocking.
            Handler(Looper.getMainLooper()).postDelayed({
                AppOpenManagerNew.isShowingAd =false
            }, 500L)
       Log.d("APPPOPEN MANAGER","Phone unlocked")
        } else if (intent.action == Intent.ACTION_SCREEN_OFF) {
            // Phone locked
            AppOpenManagerNew.isShowingAd =true
            Log.d("APPPOPEN MANAGER","Phone locked")
        }
    }
}
