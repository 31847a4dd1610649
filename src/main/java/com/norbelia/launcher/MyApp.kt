package com.norbelia.launcher

import android.app.Application

import com.norbelia.total.AnGuo

import dagger.hilt.android.HiltAndroidApp

/**
 * The application: starts the shared framework (storage, toasts, language, dialogs and, once the
 * privacy policy is agreed, the SDKs).
 */
@HiltAndroidApp(Application::class)
class MyApp : Hilt_MyApp() {

    override fun onCreate() {
        super.onCreate()
        AnGuo.init(this, false)
    }
}
