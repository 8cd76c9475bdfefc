/*
 * Turns the system's close-dialogs broadcast into Home and recent-apps callbacks on one listener.
 * startWatch registers the receiver with the activity and stopWatch removes it again, so each
 * start needs a matching stop within the activity's life. The listener can be set before or after
 * starting; broadcasts that arrive while none is set are dropped.
 */
package com.norrilia.notecolor.homeclick

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat

/**
 * Tells its listener when the user presses Home (or opens recent apps, as a long press) while
 * it watches: the system closes its dialogs with that reason first.
 */
class HomeWatcher(private val context: Context, private val activity: Activity) {

    interface OnHomePressedListener {
        fun onHomePressed()
        fun onHomeLongPressed()
    }

    private var listener: OnHomePressedListener? = null
    /**
     * Guards both calls: registering twice would add the receiver twice, and unregistering a
     * receiver that is not registered throws IllegalArgumentException.
     */
    private var isWatching = false

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Any other reason, or an intent without the extra (null), matches neither branch and
            // is ignored.
            when (intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY)) {
                SYSTEM_DIALOG_REASON_HOME_KEY -> listener?.onHomePressed()
                SYSTEM_DIALOG_REASON_RECENT_APPS -> listener?.onHomeLongPressed()
            }
        }
    }

    fun setOnHomePressedListener(listener: OnHomePressedListener) {
        this.listener = listener
    }

    fun startWatch() {
        if (!isWatching) {
            // Registered with the activity rather than the constructor's context, so stopWatch
            // must unregister from that same activity.
            ContextCompat.registerReceiver(
                activity, receiver, IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS),
                ContextCompat.RECEIVER_EXPORTED
            )
            isWatching = true
        }
    }

    fun stopWatch() {
        if (isWatching) {
            activity.unregisterReceiver(receiver)
            isWatching = false
        }
    }

    companion object {
        /**
         * The extra key and the two reason values; they are compared exactly, case included.
         */
        const val SYSTEM_DIALOG_REASON_KEY = "reason"
        const val SYSTEM_DIALOG_REASON_HOME_KEY = "homekey"
        const val SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps"
    }
}
