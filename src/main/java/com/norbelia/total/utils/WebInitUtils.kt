/*
 * Gives each secondary process its own WebView data directory on Android 9 and later, because one
 * app's processes cannot share a WebView data directory. The process name is found by matching
 * this process's pid against the running app processes.
 */
package com.norbelia.total.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Process
import android.webkit.WebView

object WebInitUtils {
    fun webviewSetPath(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = getProcessName(context)
            // The main process, whose name equals the package name, keeps the default directory. A
            // process such as package:remote gets its name as the suffix.
            if (context.packageName != processName) {//判断不等于默认进程名称
                // This must run before any WebView is created in the process.
                WebView.setDataDirectorySuffix(processName!!)
            }
        }
    }

    fun getProcessName(context: Context?): String? {
        if (context == null) return null
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Returns the name of the entry whose pid matches this process, or null when none matches.
        for (processInfo in manager.runningAppProcesses) {
            if (processInfo.pid == Process.myPid()) {
                return processInfo.processName
            }
        }
        return null
    }
}
