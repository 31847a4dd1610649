/*
 * Declares an update contract: init with the Application, update from an Activity, and downApp
 * from a URL with an untyped Function1 callback.
 */
package com.norbelia.total.interfacee

import android.app.Activity
import android.app.Application
import android.content.Context
import kotlin.jvm.functions.Function1

interface IUpdateService {
    fun init(application: Application)
    fun update(activity: Activity)

    fun downApp(context: Context, url: String, function: Function1<*, *>)
}
