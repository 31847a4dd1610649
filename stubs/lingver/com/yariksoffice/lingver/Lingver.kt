// Stand-in for Lingver (com.yariksoffice.lingver): keeps the chosen locale, or "follow the system", in the
// SharedPreferences file "lingver" and applies it with Locale.setDefault and a Configuration update of the given
// Context, the Application and each Activity created afterwards.
package com.yariksoffice.lingver

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import java.util.Locale

class Lingver private constructor(private val application: Application, private val prefs: SharedPreferences) {
    /** The system's locale now: the system's own configuration, which Lingver never changes. */
    private val systemLocale: Locale get() = Resources.getSystem().configuration.locales[0]

    private val locale: Locale
        get() = if (prefs.getBoolean(KEY_FOLLOW_SYSTEM, false)) {
            systemLocale
        } else {
            Locale.forLanguageTag(prefs.getString(KEY_LOCALE, null) ?: systemLocale.toLanguageTag())
        }

    fun setLocale(context: Context, language: String, country: String = "") {
        val locale = Locale(language, country)
        prefs.edit().putString(KEY_LOCALE, locale.toLanguageTag()).putBoolean(KEY_FOLLOW_SYSTEM, false).apply()
        applyLocale(context, locale)
    }

    fun setFollowSystemLocale(context: Context) {
        prefs.edit().putBoolean(KEY_FOLLOW_SYSTEM, true).apply()
        applyLocale(context, systemLocale)
    }

    private fun applyLocale(context: Context, locale: Locale) {
        Locale.setDefault(locale)
        update(context, locale)
        if (context !== application) update(application, locale)
    }

    @Suppress("DEPRECATION")
    private fun update(context: Context, locale: Locale) {
        val resources = context.resources
        val config = Configuration(resources.configuration)
        config.setLocale(locale)
        resources.updateConfiguration(config, resources.displayMetrics)
    }

    companion object {
        private const val KEY_LOCALE = "locale"
        private const val KEY_FOLLOW_SYSTEM = "follow_system_locale"
        private var instance: Lingver? = null

        @JvmStatic
        fun getInstance(): Lingver = checkNotNull(instance) { "Lingver should be initialized first" }

        /** defaultLocale is used until a locale has been chosen. */
        @JvmStatic
        fun init(application: Application, defaultLocale: Locale): Lingver {
            val prefs = application.getSharedPreferences("lingver", Context.MODE_PRIVATE)
            if (!prefs.contains(KEY_LOCALE)) prefs.edit().putString(KEY_LOCALE, defaultLocale.toLanguageTag()).apply()
            val lingver = Lingver(application, prefs)
            instance = lingver
            lingver.applyLocale(application, lingver.locale)
            // Reapplies the locale only when an activity is created. No configuration-change
            // callback is registered here, whereas Lingver also listens for system configuration
            // changes and reapplies the locale.
            application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) =
                    lingver.update(activity, lingver.locale)

                override fun onActivityStarted(activity: Activity) {}
                override fun onActivityResumed(activity: Activity) {}
                override fun onActivityPaused(activity: Activity) {}
                override fun onActivityStopped(activity: Activity) {}
                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
                override fun onActivityDestroyed(activity: Activity) {}
            })
            return lingver
        }
    }
}
