package com.norbelia.launcher

import android.app.Application
import android.content.Context

import androidx.work.Configuration

import com.norbelia.total.AnGuo

import dagger.hilt.android.HiltAndroidApp

/**
 * The application: starts the shared framework (storage, toasts, language, dialogs and, once the
 * privacy policy is agreed, the SDKs).
 */
@HiltAndroidApp(Application::class)
class MyApp : Hilt_MyApp(), Configuration.Provider {

    override fun onCreate() {
        super.onCreate()
        AnGuo.init(this, false)
    }

    /** WorkManager (the daily weather work) starts on first use with the default settings. */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    /** Launcher data that the settings backup (LauncherConfigBackupUtils) exports and restores. */
    val dataHandler: DataHandler by lazy { DataHandler(this) }

    class DataHandler(context: Context) {
        val tagsHandler = TagsHandler(context)
        /** App and shortcut list sources to reload after a restore; this launcher keeps none. */
        val appProvider: Reloadable? = null
        val shortcutsProvider: Reloadable? = null
    }

    fun interface Reloadable { fun reload() }

    /** The app tags, one string per user key, kept in their own preferences file. */
    class TagsHandler(context: Context) {
        private val prefs = context.getSharedPreferences("launcher_tags", Context.MODE_PRIVATE)
        val tags: Map<String, String> get() = prefs.all.mapValues { it.value.toString() }
        fun clearTags() = prefs.edit().clear().apply()
        fun setTags(userKey: String, tags: String) = prefs.edit().putString(userKey, tags).apply()
    }
}
