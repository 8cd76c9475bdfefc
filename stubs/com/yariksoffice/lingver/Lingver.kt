// Stand-in for the Lingver in-app language library (not served here): keeps the chosen language
// in SharedPreferences and applies it as the default locale and to app and activity resources.
package com.yariksoffice.lingver

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Bundle
import java.util.Locale

class Lingver private constructor(private val application: Application) {
    private val prefs: SharedPreferences =
        application.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** The language at start-up, used until one is chosen. */
    private val systemLanguage: String = Locale.getDefault().language

    /** The chosen language code, or the start-up language when none was chosen. */
    fun getLanguage(): String = prefs.getString(KEY_LANGUAGE, null) ?: systemLanguage

    /** Stores the language and applies it to the default locale, the app and this context. */
    fun setLocale(context: Context, language: String) {
        prefs.edit().putString(KEY_LANGUAGE, language).apply()
        apply(context)
    }

    private fun locale(): Locale = Locale(getLanguage())

    internal fun apply(context: Context) {
        val locale = locale()
        Locale.setDefault(locale)
        update(application, locale)
        if (context !== application) update(context, locale)
    }

    @Suppress("DEPRECATION")
    private fun update(context: Context, locale: Locale) {
        val resources = context.resources
        if (resources.configuration.locales.get(0) == locale) return
        val config = Configuration(resources.configuration)
        config.setLocale(locale)
        resources.updateConfiguration(config, resources.displayMetrics)
    }

    private fun watch() {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                if (prefs.contains(KEY_LANGUAGE)) apply(activity)
            }
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
        application.registerComponentCallbacks(object : ComponentCallbacks {
            // A system configuration change resets the app's resources: put the chosen language back.
            override fun onConfigurationChanged(newConfig: Configuration) {
                if (prefs.contains(KEY_LANGUAGE)) apply(application)
            }
            override fun onLowMemory() {}
        })
    }

    companion object {
        private const val PREFS = "lingver_stand_in"
        private const val KEY_LANGUAGE = "language"

        @Volatile
        private var instance: Lingver? = null

        /** Creates the instance (once per application), applies the stored language (if any) and keeps new activities in it. */
        @JvmStatic
        @Synchronized
        fun init(application: Application): Lingver {
            instance?.let { if (it.application === application) return it }
            val lingver = Lingver(application)
            instance = lingver
            if (lingver.prefs.contains(KEY_LANGUAGE)) lingver.apply(application)
            lingver.watch()
            return lingver
        }

        @JvmStatic
        fun getInstance(): Lingver =
            instance ?: throw IllegalStateException("Lingver.init(application) has not been called")
    }
}
