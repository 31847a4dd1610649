/*
 * Wraps QQ login around a single Tencent instance that is created lazily. tencent() builds the
 * instance through initQQ on first use and returns null while no QQ app id is configured, which
 * makes loginQQ and loginOutQQ do nothing. loginQQ either opens the QQ login flow or replays an
 * existing valid session straight to the caller's listener.
 */
package com.norbelia.total.utils

import android.app.Activity
import android.content.Context
import android.os.Build
import com.norbelia.total.R
import com.norbelia.total.utils.click.FastClickUtils
import com.hjq.toast.Toaster
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import org.json.JSONObject

object QQLoginUtils {
    /**
     * Created once with the application context and kept for the rest of the process.
     */
    private var mTencent: Tencent? = null

    fun initQQ(context: Context) {
        val qq_app_id = AGLoginUtils.getQQAppId()
        if (qq_app_id.isEmpty()) {
            LL.e("QQLoginUtils", "qq_app_id not set")
            return
        }
        Tencent.setIsPermissionGranted(true, Build.MODEL)
        if (mTencent == null) {
            mTencent = Tencent.createInstance(qq_app_id, context.applicationContext)
        }
    }

    fun tencent(context: Context): Tencent? {
        if (mTencent != null) {
            return mTencent
        }
        initQQ(context)
        return mTencent
    }

    fun loginQQ(
        context: Context,
        qqIUiListener: IUiListener,
    ) {
        val tencent = tencent(context) ?: return
        // Rapid repeated taps are rejected with a toast before the session is checked.
        if (!FastClickUtils.validClick()) {
            Toaster.show(R.string.click_fast)
            return
        }
        if (!tencent.isSessionValid) {
            // Login needs an Activity, so passing any other kind of Context makes this cast throw
            // ClassCastException.
            tencent.login(context as Activity, "all", qqIUiListener)
            return
        }
        // When a session is already valid, no QQ screen opens. The stored openid, token and expiry
        // are put under the same JSON keys and passed to onComplete, so the listener handles both
        // paths alike.
        val openId = tencent.openId
        val access_token = tencent.accessToken
        val expires_in = tencent.expiresIn.toString()
        val jsonObject = JSONObject()
        jsonObject.put("openid", openId)
        jsonObject.put("access_token", access_token)
        jsonObject.put("expires_in", expires_in)
        qqIUiListener.onComplete(jsonObject)
    }

    fun loginOutQQ(
        context: Context
    ) {
        tencent(context)?.logout(context.applicationContext)
    }
}
