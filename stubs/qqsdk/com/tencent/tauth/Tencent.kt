// Stand-in for the QQ open SDK (com.tencent.tauth.Tencent): QQ sign-in needs the QQ app or Tencent's servers, neither of
// which is reachable here. So no session ever exists, login reports onError ("not available") on the main thread, and
// no QQ screen is started, so there is never a QQ result to hand back.
package com.tencent.tauth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper

class Tencent private constructor(val appId: String) {

    val isSessionValid: Boolean get() = false
    val openId: String? get() = null
    val accessToken: String? get() = null
    val expiresIn: Long get() = 0L

    /** Returns -1: the login was not started. */
    fun login(activity: Activity, scope: String, listener: IUiListener): Int {
        Handler(Looper.getMainLooper()).post {
            listener.onError(UiError(ERROR_UNAVAILABLE, "QQ login unavailable", "QQ sign-in is not available on this device"))
        }
        return -1
    }

    fun logout(context: Context) {
        // There is no session to end.
    }

    companion object {
        private const val ERROR_UNAVAILABLE = -1

        /** The SDK reads device details only after this consent; the stand-in reads none either way. */
        @JvmStatic
        fun setIsPermissionGranted(granted: Boolean, model: String?) {
        }

        @JvmStatic
        fun createInstance(appId: String, context: Context): Tencent = Tencent(appId)

        /** No QQ screen is ever started, so no result belongs to the SDK. */
        @JvmStatic
        fun onActivityResultData(requestCode: Int, resultCode: Int, data: Intent?, listener: IUiListener?): Boolean = false
    }
}
