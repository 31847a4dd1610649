/*
 * Reports uncaught exceptions: uncaughtException collects the stack trace, an error signature, the
 * app version, device maker, model and OS release, a timestamp and a debug flag into a map and
 * sends it with JustOneNet.logV2. It then hands the throwable to whichever handler was the default
 * when this instance was built, or ends the process if there was none.
 */
package com.norbelia.total.hander

import android.content.Context
import android.os.Build

import com.norbelia.total.AGBase
import com.norbelia.total.net.JustOneNet
import com.norbelia.total.utils.DeviceUtils
import com.norbelia.total.utils.ExceptionUtils

import java.util.HashMap
import kotlin.system.exitProcess

class CrashHandler(private val context: Context) : Thread.UncaughtExceptionHandler {
    private val TAG = "CrashHandler"
    /**
     * Read only once, at construction, so it holds the handler that was the default before this
     * instance is installed.
     */
    private val previousHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()


    /**
     * Reports the crash, then passes it to a previously installed handler or, if there is none,
     * ends the process.
     */
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        val stackTrace = ExceptionUtils.getStackTrace(throwable)
        val errorSignature = ExceptionUtils.getErrorSignature(throwable)
        val data = HashMap<String, Any>()
        data["error_content"] = stackTrace
        data["error_signature"] = errorSignature
        data["app_version"] = DeviceUtils.getVersionCode(context)
        data["manufacturer"] = Build.MANUFACTURER
        data["model"] = Build.MODEL
        data["system_version"] = Build.VERSION.RELEASE
        // Integer division gives whole seconds, so 1999 ms becomes 1.
        data["occurrence_time"] = System.currentTimeMillis() / 1000
        data["debug"] = if (AGBase.mDebug) 1 else 0
        JustOneNet.logV2(data)
        val previous = previousHandler
        if (previous != null) {
            previous.uncaughtException(thread, throwable)
        } else {
            android.os.Process.killProcess(android.os.Process.myPid())
            exitProcess(10)
        }
    }


}
