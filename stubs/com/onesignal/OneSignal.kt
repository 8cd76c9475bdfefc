// Stand-in for the OneSignal push SDK (not served here): keeps the app id and log level, and
// registers for nothing.
package com.onesignal

import android.content.Context
import com.onesignal.debug.IDebugManager
import com.onesignal.debug.LogLevel

object OneSignal {
    private val debug = object : IDebugManager {
        override var logLevel: LogLevel = LogLevel.WARN
    }
    private var appId: String? = null

    @JvmStatic
    fun getDebug(): IDebugManager = debug

    @JvmStatic
    fun initWithContext(context: Context, appId: String) {
        this.appId = appId
    }
}
