package com.norbelia.total.xupdate

import android.app.Application
import android.content.Context
import android.util.Log

/** Failure of an update check, download or install; [code] tells which (see the constants). */
class UpdateException(val code: Int, message: String?) : Exception(message) {
    override fun toString(): String = message ?: "update error $code"

    companion object {
        const val CHECK_NET_REQUEST = 2000
        const val CHECK_NO_WIFI = 2001
        const val CHECK_NO_NEW_VERSION = 2004
        const val CHECK_PARSE = 2006
        const val DOWNLOAD_FAILED = 4000
        const val INSTALL_FAILED = 5000
    }
}

fun interface OnUpdateFailureListener {
    fun onFailure(error: UpdateException)
}

fun interface ILogger {
    fun log(priority: Int, tag: String?, message: String?, t: Throwable?)
}

/**
 * The app's update service: global settings (set once by XUpdateServiceImpl.init) and the entry to
 * an update check or a download ([newBuild]).
 */
class XUpdate private constructor() {
    internal lateinit var context: Application
    internal var isDebug = false
    internal var wifiOnly = true
    internal var isGet = true
    internal var autoMode = false
    // Installing without the system prompt needs a system or rooted app; otherwise the normal installer opens.
    internal var silentInstall = false
    internal var httpService: IUpdateHttpService = OKHttpUpdateHttpService()
    private var failureListener: OnUpdateFailureListener? = null
    private var logger: ILogger? = null

    fun debug(debug: Boolean) = apply { isDebug = debug }
    fun isWifiOnly(wifiOnly: Boolean) = apply { this.wifiOnly = wifiOnly }
    fun isGet(isGet: Boolean) = apply { this.isGet = isGet }
    fun isAutoMode(autoMode: Boolean) = apply { this.autoMode = autoMode }
    fun supportSilentInstall(support: Boolean) = apply { silentInstall = support }
    fun setOnUpdateFailureListener(listener: OnUpdateFailureListener) = apply { failureListener = listener }
    fun setIUpdateHttpService(service: IUpdateHttpService) = apply { httpService = service }
    fun setILogger(logger: ILogger) = apply { this.logger = logger }

    fun init(application: Application) {
        context = application
    }

    internal fun onFailure(error: UpdateException) {
        log(Log.ERROR, error.toString(), error)
        failureListener?.onFailure(error)
    }

    /** Debug messages reach the logger only in debug mode; errors always. */
    internal fun log(priority: Int, message: String, t: Throwable? = null) {
        if (isDebug || priority >= Log.ERROR) logger?.log(priority, "XUpdate", message, t)
    }

    companion object {
        private val instance = XUpdate()

        @JvmStatic
        fun get(): XUpdate = instance

        @JvmStatic
        fun newBuild(context: Context): UpdateManager.Builder = UpdateManager.Builder(context)
    }
}
