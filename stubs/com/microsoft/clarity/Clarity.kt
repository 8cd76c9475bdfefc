// Stand-in for the Microsoft Clarity session-analytics SDK (not served here): records nothing.
package com.microsoft.clarity

import android.content.Context

class ClarityConfig(val projectId: String)

object Clarity {
    @JvmStatic
    fun initialize(context: Context, config: ClarityConfig) {}
}
