/*
 * Process-wide holder for the debug flag and the Application, both set by AnGuo.init; its init
 * installs MultiDex, then deletes old log files on an IO thread.
 */
package com.norbelia.total

import android.app.Application

import androidx.multidex.MultiDex

import com.norbelia.total.utils.AGFileUtils

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

object AGBase {

    var mDebug: Boolean = false

    lateinit var mContext: Application


    fun init(context : Application) {
        MultiDex.install(context)
        initLog(context)
    }


    private fun initLog(application: Application) {
        Observable.create<Any> {
            AGFileUtils.deleteOldLogFile(application)
        }.let {
            it.subscribeOn(Schedulers.io()).subscribe()
        }
    }


}
