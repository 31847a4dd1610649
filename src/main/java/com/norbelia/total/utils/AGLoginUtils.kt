/*
 * Routes account actions to bottom-sheet dialogs and decides how WeChat and QQ login may proceed,
 * based on server parameters fetched earlier and on whether the channel package carries its own
 * app IDs. WeChat login checks support first, then a fast-click guard, then tries the native SDK.
 * When WeChat is absent it falls back to the QR-code sheet, which needs a FragmentActivity found
 * by unwrapping the Context. The support checks read the AnGuoParams network parameters and answer
 * false until those exist. The set-password prompt keeps one piece of shared state, the last
 * prompt time, so repeated calls within 2.5 seconds go straight to their callback.
 */
package com.norbelia.total.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.norbelia.total.R
import com.norbelia.total.activity.SetPasswordActivity
import com.norbelia.total.bean.AdminParams
import com.norbelia.total.bean.ThirdParty
import com.norbelia.total.bottomsheet.LoginMode
import com.norbelia.total.utils.click.FastClickUtils
import com.norbelia.total.utils.pay.AGPayUtils
import com.hjq.toast.Toaster
import com.kongzue.dialogx.DialogX
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 登录工具类
 * 封装登录相关逻辑
 */
object AGLoginUtils {

    /** 上次提示设置密码的时间（毫秒），用于 2.5 秒内不重复弹窗 */
    private var lastPromptTime: Long = 0L

    /**
     * 启动绑定微信
     * @param activity Activity
     * @param party ThirdParty
     * @param function 回调
     */
    fun startBindWechat(activity: FragmentActivity, party: ThirdParty, function: (Any?) -> Unit){
        // Pure delegation: the callback is handed unchanged to the bottom-sheet helper, which
        // decides when it runs.
        AGBottomDialogUtils.startBindWechat(activity, party,function)
    }

    /**
     * 登录
     * @param activity FragmentActivity
     * @param function () -> Unit
     * @param needPassword Boolean 是否需要设置密码
     */
    fun login(activity: FragmentActivity, function: () -> Unit, needPassword: Boolean = false) {
        AGBottomDialogUtils.showLogin(activity, afterLogin(activity, function, needPassword))
    }

    /** With needPassword the login success first offers to set a password (promptSetPasswordIfNeeded). */
    private fun afterLogin(activity: FragmentActivity, function: () -> Unit, needPassword: Boolean): () -> Unit =
        if (needPassword) ({ promptSetPasswordIfNeeded(activity, function) }) else function

    /**
     * 手机号登录（短信验证码）
     * @param activity FragmentActivity
     * @param function () -> Unit
     * @param needPassword Boolean 是否需要设置密码
     */
    fun loginPhone(activity: FragmentActivity, function: () -> Unit, needPassword: Boolean = false) {
        AGBottomDialogUtils.showLogin(activity, afterLogin(activity, function, needPassword), mode = LoginMode.SMS)
    }

    /**
     * 注册
     * @param activity FragmentActivity
     * @param function () -> Unit
     * @param needPassword Boolean 是否需要设置密码
     */
    fun register(activity: FragmentActivity, function: () -> Unit, needPassword: Boolean = false) {
        AGBottomDialogUtils.showRegister(activity, afterLogin(activity, function, needPassword))
    }

    /**
     * 邮箱登录
     * @param activity FragmentActivity
     * @param function () -> Unit
     * @param needPassword Boolean 是否需要设置密码
     */
    fun loginEmail(activity: FragmentActivity, function: () -> Unit, needPassword: Boolean = false) {
        AGBottomDialogUtils.showLoginEmail(activity, afterLogin(activity, function, needPassword))
    }

    /**
     * 是否已安装微信。
     * 以 isWXAppInstalled() 与 getLaunchIntentForPackage 为准，出现异常时视为未安装。
     */
    fun isWeChatInstalled(context: Context, api: IWXAPI? = null): Boolean {
        // Any exception from creating the API or querying packages is swallowed and counts as not
        // installed, so callers fall back to QR login instead of crashing.
        try {
            // An API the caller already created and registered is reused; otherwise a temporary
            // one is built with signature checking off.
            val wxApi: IWXAPI = api ?: WXAPIFactory.createWXAPI(context, AGPayUtils.getWeChatAppId(), false)
            if (wxApi.isWXAppInstalled) return true
            // A second check through the package manager returns true when a launchable WeChat
            // package exists even though the SDK query said no.
            if (context.packageManager.getLaunchIntentForPackage("com.tencent.mm") != null) return true
        } catch (_: Exception) { }
        return false
    }

    /**
     * 从 Context 向上查找 FragmentActivity（用于扫码登录等需要 Activity 的弹窗）
     */
    fun findActivity(context: Context): FragmentActivity? {
        var ctx: Context? = context
        // Walks the baseContext chain and stops at the first context that is not a wrapper, such
        // as an application context, returning null.
        while (ctx is ContextWrapper) {
            if (ctx is FragmentActivity) return ctx
            ctx = ctx.baseContext
        }
        return null
    }

    /**
     * 是否支持微信原生登录（拉起微信 SDK）：支持微信登录且已安装微信时为 true
     */
    fun isSupportWechatNativeLogin(context: Context): Boolean =
        isSupportWechatLogin() && isWeChatInstalled(context)

    /**
     * 是否支持微信扫码登录：与是否支持微信登录一致。
     */
    fun isSupportWechatScanLogin(): Boolean = isSupportWechatLogin()

    /**
     * 拉起微信登录（原生）
     * @param context Context
     * @param onLoginSuccess 登录成功回调（可选）
     */
    fun loginWechatNative(context: Context, onLoginSuccess: (() -> Unit)? = null) {
        val weChatAppId = AGPayUtils.getWeChatAppId()
        // Returns silently when WeChat login is unsupported; unlike the other exits, no toast is
        // shown.
        if (!isSupportWechatLogin()) {
            return
        }
        // Uses the same FastClickUtils throttle as loginWechatScan and bindWechat, so a rapid
        // second tap on any of them is rejected with a toast.
        if (!FastClickUtils.validClick()) {
            Toaster.show(R.string.click_fast)
            return
        }
        // Created with signature checking on and registered before use, then passed to
        // isWeChatInstalled so the same instance answers the install check.
        val iwxapi = WXAPIFactory.createWXAPI(context, weChatAppId, true)
        iwxapi.registerApp(weChatAppId)
        if (!isWeChatInstalled(context, iwxapi)) {
            // 未安装微信时改用扫码登录，找不到 Activity 则提示
            val activity = findActivity(context)
            if (activity != null) {
                // Without WeChat the QR-code sheet takes over, given an activity to host it.
                AGBottomDialogUtils.showLogin(activity, onSuccess = { onLoginSuccess?.invoke() }, mode = LoginMode.QR_CODE)
                return
            }
            Toaster.show(R.string.just_wechat_not_install)
            return
        }
        val req = SendAuth.Req()
        // The state is the current time in milliseconds, which WeChat echoes back with the auth
        // response.
        req.state = System.currentTimeMillis().toString()
        // snsapi_userinfo requests the user-info scope.
        req.scope = "snsapi_userinfo"
        // Only the request is sent here; the auth result arrives asynchronously outside this
        // method.
        iwxapi.sendReq(req)
    }

    /**
     * 微信扫码登录（二维码），无需安装微信即可扫码完成登录。
     */
    fun loginWechatScan(activity: FragmentActivity, onLoginSuccess: (() -> Unit)? = null) {
        if (!FastClickUtils.validClick()) {
            Toaster.show(R.string.click_fast)
            return
        }
        // The optional callback is wrapped so that a null onLoginSuccess becomes a no-op success
        // handler.
        AGBottomDialogUtils.showLogin(activity, onSuccess = { onLoginSuccess?.invoke() }, mode = LoginMode.QR_CODE)
    }

    /**
     * 微信登录（自动选择原生或扫码）
     * 1. 支持原生登录时拉起微信 SDK
     * 2. 其余情况用二维码完成扫码登录，找不到 Activity 时提示
     *
     * @param context Context
     * @param onLoginSuccess 登录成功回调（可选）
     */
    fun loginWechat(context: Context, onLoginSuccess: (() -> Unit)? = null) {
        when {
            // The native path needs both support and an installed WeChat; every other case tries
            // the QR sheet.
            isSupportWechatNativeLogin(context) -> loginWechatNative(context, onLoginSuccess)
            else -> {
                val activity = findActivity(context)
                if (activity != null) {
                    loginWechatScan(activity, onLoginSuccess)
                } else {
                    // The not-installed message is reused when no activity can host the sheet.
                    Toaster.show(R.string.just_wechat_not_install)
                }
            }
        }
    }

    /**
     * 绑定微信
     * 弹出绑定微信弹窗，找不到 Activity 时提示
     *
     * @param context Context
     * @param onComplete 绑定完成回调（可选）
     */
    fun bindWechat(context: Context, onComplete: (() -> Unit)? = null) {
        if (!FastClickUtils.validClick()) {
            Toaster.show(R.string.click_fast)
            return
        }
        val activity = findActivity(context)
        if (activity != null) {
            AGBottomDialogUtils.showBindWechat(activity) { onComplete?.invoke() }
        } else {
            Toaster.show(R.string.just_wechat_not_install)
        }
    }

    /**
     * 是否支持微信登录：需已获取后台参数；渠道包还需配置有效的微信 appId
     */
    fun isSupportWechatLogin(): Boolean {
        // Null parameters, meaning they have not been fetched yet, make login unsupported.
        val netWorkParams: AdminParams = AnGuoParams.getNetWorkParams() ?: return false
        if (AGChannelParamsUtils.isChannelPackageName()) {
            val payWechatAppId = netWorkParams.pay_wechat_app_id
            // Channel packages need their own non-empty app ID that differs from the literal
            // "YOUR_WECHAT_APP_ID"; the main package skips this and relies on the flag alone.
            if (TextUtils.isEmpty(payWechatAppId) || payWechatAppId == "YOUR_WECHAT_APP_ID") {
                return false
            }
        }
        return netWorkParams.supportWechatLogin
    }

    /**
     * 提示设置登录密码（仅未设置密码的用户才显示；2.5 秒内不重复弹窗）
     * 已设置密码的用户（hasPassword == true）不会弹出
     * 关闭/取消/引导去设置后，均调用一次 onComplete 以继续流程
     *
     * @param activity Activity
     * @param onComplete 流程继续的回调
     */
    fun promptSetPasswordIfNeeded(activity: Activity?, onComplete: (() -> Unit) = {}) {
        // Every early exit still calls onComplete, so the caller's flow always continues.
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            onComplete()
            return
        }
        val now = System.currentTimeMillis()
        // Example: after a prompt at 10000 ms, a call at 12000 ms (2000 < 2500) is skipped, while
        // a call at 12600 ms can show the dialog again.
        if (now - lastPromptTime < 2500L) {
            onComplete()
            return
        }
        // Missing login params count as already having a password, so no dialog is shown when the
        // user is unknown.
        val hasPassword = AGV2UserUtils.getLoginParams()?.hasPassword() ?: true
        if (hasPassword) {
            onComplete()
            return
        }
        // The timestamp is recorded only once the dialog is certain to show.
        lastPromptTime = now
        // Ensures onComplete runs exactly once, since a button press and the dialog's later
        // dismissal both reach doComplete.
        var completed = false
        fun doComplete() {
            if (!completed) {
                completed = true
                onComplete()
            }
        }
        val dialog = MessageDialog.build()
            .setTitle(activity.getString(R.string.set_login_password_title))
            .setMessage(activity.getString(R.string.set_login_password_desc))
            .setOkButton(activity.getString(R.string.set_now)) { _, _ ->
                activity.startActivity(Intent(activity, SetPasswordActivity::class.java))
                doComplete()
                // Returning false lets DialogX close the dialog after the click, which then fires
                // onDismiss.
                false
            }
            .setCancelButton(activity.getString(R.string.not_now)) { _, _ ->
                doComplete()
                false
            }
        if (activity is FragmentActivity) {
            // With a FragmentActivity the dialog is hosted as a DialogFragment; other activities
            // keep DialogX's default mode.
            dialog.setDialogImplMode(DialogX.IMPL_MODE.DIALOG_FRAGMENT)
        }
        dialog.setDialogLifecycleCallback(object : DialogLifecycleCallback<MessageDialog>() {
            override fun onDismiss(dialog: MessageDialog) {
                super.onDismiss(dialog)
                // Covers a close without any button press, so the flow continues in that case too.
                doComplete()
            }
        })
        dialog.show(activity)
    }

    private const val TAG = "AGLoginUtils"

    /**
     * QQ appId 已配置时，才支持 QQ 登录；渠道包还需后台配置 qq_hulian_app_id。
     */
    fun isSupportQQLogin(): Boolean {
        val appId = getQQAppId()
        // Rejects an empty ID and a bare "tencent", which getQQAppId returns unchanged.
        if (TextUtils.isEmpty(appId) || appId == "tencent") return false
        // Also rejects any value that begins with "tencentnull".
        if (appId.startsWith("tencentnull")) return false
        // 渠道包需要配置 qq_hulian_app_id 才显示 QQ 登录
        if (AGChannelParamsUtils.isChannelPackageName() &&
            TextUtils.isEmpty(AnGuoParams.getNetWorkParams()?.qq_hulian_app_id)) {
            return false
        }
        return true
    }

    /**
     * 获取 QQ AppId（用于 OpenSDK）
     * 若配置为 "tencent" + appId，则只取前缀后的 appId
     */
    fun getQQAppId(): String {
        val raw = AGChannelParamsUtils.getParams("qq_hulian_app_id")
        // Example: "tencent1234" yields "1234", while exactly "tencent" fails the length test and
        // is returned as is.
        return if (raw.startsWith("tencent") && raw.length > "tencent".length) {
            raw.substring("tencent".length)
        } else {
            raw
        }
    }
}
