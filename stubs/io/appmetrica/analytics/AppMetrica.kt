// Stand-in for the AppMetrica analytics SDK (not served here): activation keeps the config and
// sends nothing.
package io.appmetrica.analytics

import android.content.Context

object AppMetrica {
    private var config: AppMetricaConfig? = null

    @JvmStatic
    fun activate(context: Context, config: AppMetricaConfig) {
        this.config = config
    }
}
