/*
 * Wraps a one-click phone login SDK in a single state machine held in `state`. `Builder.build`
 * creates the instance and runs `init`, which registers the token listener, loads the auth key
 * from channel params, installs the UI click handler and starts a prefetch. `login` routes on the
 * current state: it fails at once, waits on a running prefetch, prefetches first, or goes straight
 * to `proceedWithLogin`. `proceedWithLogin` stores the caller's listener in `LoginCallbackManager`
 * and opens the authorization page. Results come back through the token listener from `init`,
 * where `processLoginToken` or the failure branch maps SDK codes to a state change, one callback
 * and usually a toast.
 */
package com.norbelia.total.utils

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.norbelia.total.R
import com.norbelia.total.bean.LoginResult
import com.norbelia.total.interfacee.LoginResultListener
import com.hjq.toast.Toaster
import com.umeng.umverify.UMVerifyHelper
import com.umeng.umverify.listener.UMPreLoginResultListener
import com.umeng.umverify.listener.UMTokenResultListener
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject

/**
 * 友盟一键登录工具类
 * 特点：
 * 1. 实现一键登录的预取号机制
 * 2. 支持失败后重新预取
 * 3. 分离初始化和预取逻辑
 *
 */
class UmVerifyUtils private constructor(
    private val applicationContext: Context
) : DefaultLifecycleObserver {

    /**
     * 登录组件状态枚举
     * - UNINITIALIZED: 组件未初始化
     * - INITIALIZING: 正在初始化
     * - INITIALIZED: 初始化完成但未预取
     * - PREFETCHING: 正在预取号码
     * - PREFETCHED: 预取号码成功
     * - AUTHORIZING: 正在显示授权页面
     * - ERROR: 出现错误状态
     */
    enum class UmengState {
        /**
         * `AUTHORIZING` is set only in `proceedWithLogin` and `ERROR` only in `init`. Every
         * failure path in the token handlers falls back to `INITIALIZED`, so the next `login`
         * prefetches again.
         */
        UNINITIALIZED,
        INITIALIZING,
        INITIALIZED,
        PREFETCHING,
        PREFETCHED,
        AUTHORIZING,
        ERROR
    }

    // 当前状态
    @Volatile
    private var state = UmengState.UNINITIALIZED

    // 设置状态并记录日志
    private fun setState(newState: UmengState) {
        // Logs before writing, so the message shows the old value. The write is a plain volatile
        // store with no compare against the previous state.
        LL.d(TAG, "State change: $state -> $newState")
        state = newState
    }

    // 回调管理
    private val callbackManager = LoginCallbackManager()

    // 友盟核心实例
    private lateinit var umVerifyHelper: UMVerifyHelper

    /**
     * 初始化友盟 SDK
     */
    private fun init(onInitFailed: () -> Unit) {
        // Returns without calling `onInitFailed`. Only these three states count as already set up;
        // the others fall through and run the full setup again.
        if (state == UmengState.INITIALIZED || state == UmengState.PREFETCHED || state == UmengState.INITIALIZING) {
            return
        }
        // Set before the helper exists, so a `refreshPrefetch` call made meanwhile returns at its
        // `INITIALIZING` branch.
        setState(UmengState.INITIALIZING)
        // 初始化 SDK
        try {
            // This listener is separate from the two prefetch listeners below. It receives the
            // results of `getLoginToken`, and its callbacks end up in `callbackManager`, which
            // only holds a listener after `proceedWithLogin` stored one.
            umVerifyHelper = UMVerifyHelper.getInstance(applicationContext, object : UMTokenResultListener {
                override fun onTokenSuccess(ret: String?) {
                    // Logs only whether a reply arrived, so the token content does not reach the
                    // log.
                    LL.e(TAG, "onTokenSuccess: ${if (ret == null) "null" else "received"}")
                    // An empty reply sets the state back to INITIALIZED, so the next login is free
                    // to prefetch again. Otherwise processLoginToken sets the state for each code.
                    if (ret.isNullOrEmpty()) {
                        setState(UmengState.INITIALIZED)
                        val error = LoginError("Login failed: token is empty")
                        callbackManager.notifyFailure(error)
                        LL.e(TAG, "onTokenSuccess: token is empty")
                        Toaster.show(applicationContext.getString(R.string.um_login_failed_empty_token))
                        return
                    }

                    // A non-empty reply is still not a success: `processLoginToken` parses its
                    // code and decides between success, failure and informational notices.
                    processLoginToken(ret)
                }

                override fun onTokenFailed(ret: String?) {
                    // The state is reset before any parsing, so even when the JSON parse throws
                    // and the catch below runs, the next `login` starts with a new prefetch.
                    setState(UmengState.INITIALIZED)
                    try {
                        // 返回内容为JSON时按错误码分类处理
                        if (ret != null && ret.startsWith("{")) {
                            val json = JSONObject(ret)
                            // `optString` with a `""` default means a reply without `"code"` falls
                            // to the `else` branch, whose toast carries `msg`.
                            val code = json.optString("code", "")
                            val msg = json.optString("msg", "")
                            when (code) {
                                "600007" -> {
                                    val error = LoginError("No SIM card detected: $msg", code)
                                    callbackManager.notifyFailure(error)
                                    LL.e(TAG, "onTokenFailed: JSON code=$code, msg=${error.message}")
                                    Toaster.show(applicationContext.getString(R.string.um_no_sim_retry))
                                }

                                "600008" -> {
                                    val error = LoginError("Cellular network not enabled: $msg", code)
                                    callbackManager.notifyFailure(error)
                                    LL.e(TAG, "onTokenFailed: JSON code=$code, msg=${error.message}")
                                    Toaster.show(applicationContext.getString(R.string.um_cellular_network_disabled))
                                }

                                "600009" -> {
                                    val error = LoginError("Unable to determine carrier: $msg", code)
                                    callbackManager.notifyFailure(error)
                                    LL.e(TAG, "onTokenFailed: JSON code=$code, msg=${error.message}")
                                    Toaster.show(applicationContext.getString(R.string.um_unable_determine_carrier))
                                }

                                "600010" -> {
                                    val error = LoginError("Unknown exception: $msg", code)
                                    callbackManager.notifyFailure(error)
                                    LL.e(TAG, "onTokenFailed: JSON code=$code, msg=${error.message}")
                                    Toaster.show(applicationContext.getString(R.string.um_login_exception))
                                }

                                "600012" -> {
                                    val error = LoginError("Prefetching failed: $msg", code)
                                    callbackManager.notifyFailure(error)
                                    LL.e(TAG, "onTokenFailed: JSON code=$code, msg=${error.message}")
                                    Toaster.show(applicationContext.getString(R.string.um_network_unstable))
                                }

                                "600013", "600014" -> {
                                    val error = LoginError("Carrier maintenance upgrade: $msg", code)
                                    callbackManager.notifyFailure(error)
                                    LL.e(TAG, "onTokenFailed: JSON code=$code, msg=${error.message}")
                                    Toaster.show(applicationContext.getString(R.string.um_carrier_maintenance))
                                }

                                "600015" -> {
                                    val error = LoginError("Interface timeout: $msg", code)
                                    callbackManager.notifyFailure(error)
                                    LL.e(TAG, "onTokenFailed: JSON code=$code, msg=${error.message}")
                                    Toaster.show(applicationContext.getString(R.string.um_network_timeout))
                                }

                                // 用户取消，不提示
                                "700000" -> {
                                    val error = LoginError("User canceled login", code)
                                    callbackManager.notifyFailure(error)
                                    LL.e(TAG, "onTokenFailed: JSON code=$code, msg=${error.message}")
                                }

                                // 网络错误，不提示
                                "600031" -> {
                                    val error = LoginError("Network error", code)
                                    callbackManager.notifyFailure(error)
                                    LL.e(TAG, "onTokenFailed: JSON code=$code, msg=${error.message}")
                                }

                                else -> {
                                    val error = LoginError("Login failed, error code: $msg", code)
                                    callbackManager.notifyFailure(error)
                                    LL.e(TAG, "onTokenFailed: JSON code=$code, msg=${error.message}")
                                    Toaster.show(applicationContext.getString(R.string.um_login_failed_with_msg, msg))
                                }
                            }
                            // Ends the JSON case so the bare-code handling below cannot notify the
                            // listener a second time.
                            return
                        }

                        // 返回内容直接为错误码
                        val errorMessage = when (ret) {
                            "700000" -> "User canceled login"
                            "600031" -> "Network error"
                            else -> "Login failed, error code: $ret"
                        }
                        // A null `ret` gives code `"unknown"` and the message `"Login failed,
                        // error code: null"`.
                        val error = LoginError(errorMessage, ret ?: "unknown")
                        callbackManager.notifyFailure(error)
                        LL.e(TAG, "onTokenFailed: code: $ret msg: $errorMessage")
                        // Only bare `"600031"` gets the network toast. Bare `"700000"` maps to
                        // `"User canceled login"` but still reaches the generic toast below with
                        // that text.
                        if (ret == "600031") {
                            Toaster.show(applicationContext.getString(R.string.um_network_unstable))
                            return
                        }
                        Toaster.show(applicationContext.getString(R.string.um_login_failed_with_msg, errorMessage))
                    } catch (e: Exception) {
                        // Reached when a reply starting with `{` is not valid JSON. The listener
                        // is notified with the raw reply as the code.
                        val errorMessage = "Login failed, error code: $ret"
                        val error = LoginError(errorMessage, ret ?: "unknown")
                        callbackManager.notifyFailure(error)
                        LL.e(TAG, "onTokenFailed: code: $ret msg: $errorMessage, parse error: ${e.message}")
                        Toaster.show(applicationContext.getString(R.string.um_login_failed_with_msg, errorMessage))
                    }
                }
            })


            // 读取配置的秘钥
            val um_sdk_auth_info = AGChannelParamsUtils.getParams("um_sdk_auth_info")

            // 如果秘钥配置中返回空，则报错，初始化失败
            if (um_sdk_auth_info.isNullOrEmpty()) {
                // The helper already exists and its token listener is registered at this point.
                // With `ERROR`, `login` refuses at once and `refreshPrefetch` only calls its
                // `onFailed`.
                setState(UmengState.ERROR)
                onInitFailed.invoke()
                LL.e(TAG, "Initialization failed: key not configured")
                return
            }

            // The key is applied before the click listener and before the first prefetch that
            // follows.
            umVerifyHelper.setAuthSDKInfo(um_sdk_auth_info)
            // Handles taps on the authorization page. Only the two codes below end the attempt;
            // any other code is logged and leaves the state as it is.
            umVerifyHelper.setUIClickListener { code, context, jsonString ->
                LL.d(TAG, "setUIClickListener: code=$code, jsonString=$jsonString")
                when (code) {
                    // 用户取消登录
                    "700000" -> {
                        // Closes the page, then drops back to `INITIALIZED` so a later `login`
                        // prefetches again. `notifyCancel` delivers `onCancel` to the listener
                        // stored by `proceedWithLogin` and clears it.
                        umVerifyHelper.quitLoginPage()
                        setState(UmengState.INITIALIZED)
                        callbackManager.notifyCancel()
                        LL.d(TAG, "User canceled login")
                    }

                    // 用户切换到其他登录方式
                    "700001" -> {
                        // Handled the same way as a cancel, so the caller sees `onCancel` and
                        // cannot tell the two taps apart.
                        umVerifyHelper.quitLoginPage()
                        setState(UmengState.INITIALIZED)
                        callbackManager.notifyCancel()
                        LL.d(TAG, "User switched to other login method")
                    }

                    else -> {
                        LL.d(TAG, "Unknown UI click event: $code")
                    }
                }
            }

            // 标记为已初始化状态
            setState(UmengState.INITIALIZED)

            // 立即开始预取号码
            refreshPrefetch(onInitFailed)

        } catch (e: Exception) {
            // Covers exceptions from `getInstance`, `setAuthSDKInfo` and `setUIClickListener`.
            // `refreshPrefetch` catches its own exceptions, so a failed first prefetch calls
            // `onInitFailed` from inside `refreshPrefetch` and leaves `INITIALIZED`, not `ERROR`.
            LL.e(TAG, "Initialization failed: ${e.message}")
            setState(UmengState.ERROR)
            onInitFailed.invoke()
        }
    }

    /**
     * 处理从SDK获取的登录Token
     *
     * 此方法负责解析友盟SDK返回的Token，处理各种错误情况，并进行相应的回调和UI提示。
     * 处理流程：
     * 1. 解析JSON格式的Token
     * 2. 根据错误码分类处理不同的错误和成功情况
     * 3. 对于成功情况，验证token不为空
     * 4. 调用相应的回调方法
     *
     * @param jsonString 友盟SDK返回的JSON字符串
     */
    private fun processLoginToken(jsonString: String) {
        // The whole body is inside `try`, so malformed JSON ends in the catch below with state
        // `INITIALIZED` and one failure callback.
        try {
            val json = JSONObject(jsonString)
            val resultCode = json.optString("code", "")
            // When `"msg"` is absent, a localized unknown-error string takes its place in logs,
            // error messages and toasts.
            val resultMsg = json.optString("msg", applicationContext.getString(R.string.um_unknown_error))

            LL.d(TAG, "processLoginToken: code=$resultCode, msg=$resultMsg")

            // 根据错误码分类处理
            when (resultCode) {
                // 获取成功
                "600000" -> {
                    // `optString` never returns null here, so a missing key yields `""` and lands
                    // in the empty-token check below.
                    val token = json.optString("token", "")
                    val vendorName = json.optString("vendorName", "")

                    if (token.isNullOrEmpty()) {
                        val error = LoginError(applicationContext.getString(R.string.um_login_failed_empty_token))
                        callbackManager.notifyFailure(error)
                        LL.e(TAG, error.message)
                        Toaster.show(R.string.one_key_loign_failed_please_check)
                        return
                    }

                    LL.d(TAG, "Login successful, carrier: $vendorName")
                    // Besides the token and carrier name, the full parsed reply is passed on as a
                    // string.
                    val result = LoginResult(token, vendorName, json.toString())
                    // Setting `PREFETCHED` after success means the next `login` call goes straight
                    // to `proceedWithLogin` without prefetching again.
                    umVerifyHelper.quitLoginPage()
                    setState(UmengState.PREFETCHED)
                    callbackManager.notifySuccess(result)
                }
                // 启动授权页成功
                "600001" -> {
                    // An informational notice only: no callback is made and the stored listener
                    // stays in place for the final result.
                    LL.d(TAG, "Authorization page launch successful: $resultMsg")
                }
                // 启动授权页失败
                "600002" -> {
                    // Each failure branch below follows the same order: back to `INITIALIZED`,
                    // `notifyFailure` (which clears the listener), log, then a toast picked per
                    // code.
                    setState(UmengState.INITIALIZED)
                    val error = LoginError("Failed to launch authorization page: $resultMsg", resultCode)
                    callbackManager.notifyFailure(error)
                    LL.e(TAG, error.message)
                    Toaster.show(R.string.one_key_loign_failed_please_check)
                }
                // 无法获取运营商配置信息
                "600004" -> {
                    setState(UmengState.INITIALIZED)
                    val error = LoginError("Failed to get carrier configuration: $resultMsg", resultCode)
                    callbackManager.notifyFailure(error)
                    LL.e(TAG, error.message)
                    Toaster.show(R.string.one_key_loign_failed_please_check)
                }
                // 终端环境不安全
                "600005" -> {
                    setState(UmengState.INITIALIZED)
                    val error = LoginError("Mobile terminal is not secure: $resultMsg", resultCode)
                    callbackManager.notifyFailure(error)
                    LL.e(TAG, error.message)
                    // This is the only branch that uses the insecure-terminal toast; the other
                    // codes share the generic, network or carrier messages.
                    Toaster.show(R.string.one_key_login_failed_no_safe)
                }
                // 未检测到sim卡
                "600007" -> {
                    setState(UmengState.INITIALIZED)
                    val error = LoginError("No SIM card detected: $resultMsg", resultCode)
                    callbackManager.notifyFailure(error)
                    LL.e(TAG, error.message)
                    Toaster.show(applicationContext.getString(R.string.um_no_sim_retry))
                }
                // 蜂窝网络未开启
                "600008" -> {
                    setState(UmengState.INITIALIZED)
                    val error = LoginError("Cellular network not enabled: $resultMsg", resultCode)
                    callbackManager.notifyFailure(error)
                    LL.e(TAG, error.message)
                    Toaster.show(applicationContext.getString(R.string.um_cellular_network_disabled))
                }
                // 无法判断运营商
                "600009" -> {
                    setState(UmengState.INITIALIZED)
                    val error = LoginError("Unable to determine carrier: $resultMsg", resultCode)
                    callbackManager.notifyFailure(error)
                    LL.e(TAG, error.message)
                    Toaster.show(applicationContext.getString(R.string.um_unable_determine_carrier))
                }
                // 未知异常
                "600010" -> {
                    setState(UmengState.INITIALIZED)
                    val error = LoginError("Unknown exception: $resultMsg", resultCode)
                    callbackManager.notifyFailure(error)
                    LL.e(TAG, error.message)
                    Toaster.show(applicationContext.getString(R.string.um_login_exception))
                }
                // 获取token失败
                "600011" -> {
                    setState(UmengState.INITIALIZED)
                    val error = LoginError("Failed to get token: $resultMsg", resultCode)
                    callbackManager.notifyFailure(error)
                    LL.e(TAG, error.message)
                    Toaster.show(R.string.one_key_loign_failed_please_check)
                }
                // 预取失败
                "600012" -> {
                    setState(UmengState.INITIALIZED)
                    val error = LoginError("Prefetching failed: $resultMsg", resultCode)
                    callbackManager.notifyFailure(error)
                    LL.e(TAG, error.message)
                    Toaster.show(applicationContext.getString(R.string.um_network_unstable))
                }
                // 运营商维护升级
                "600013", "600014" -> {
                    setState(UmengState.INITIALIZED)
                    val error = LoginError("Carrier maintenance upgrade: $resultMsg", resultCode)
                    callbackManager.notifyFailure(error)
                    LL.e(TAG, error.message)
                    Toaster.show(applicationContext.getString(R.string.um_carrier_maintenance))
                }
                // 接口超时
                "600015" -> {
                    setState(UmengState.INITIALIZED)
                    val error = LoginError("Interface timeout: $resultMsg", resultCode)
                    callbackManager.notifyFailure(error)
                    LL.e(TAG, error.message)
                    Toaster.show(applicationContext.getString(R.string.um_network_timeout))
                }

                // 运营商已切换，重新预取
                "600021" -> {
                    // After the failure is reported, `refreshPrefetch()` runs with its no-op
                    // default. Because the state is already `INITIALIZED`, it goes straight to
                    // `PREFETCHING`, so the next `login` may find a fresh prefetch ready.
                    setState(UmengState.INITIALIZED)
                    val error = LoginError("Carrier has been switched: $resultMsg", resultCode)
                    callbackManager.notifyFailure(error)
                    LL.e(TAG, error.message)
                    Toaster.show(applicationContext.getString(R.string.um_carrier_switched))
                    refreshPrefetch()
                }

                // 自定义控件加载超时通知
                "600023" -> {
                    setState(UmengState.INITIALIZED)
                    val error = LoginError("Custom widget loading timeout: $resultMsg", resultCode)
                    callbackManager.notifyFailure(error)
                    LL.e(TAG, error.message)
                    Toaster.show(applicationContext.getString(R.string.um_loading_timeout))
                }

                // 终端支持认证
                "600024" -> {
                    // Informational like `600001`: logged only, with no state change or callback.
                    LL.d(TAG, "Terminal supports authentication: $resultMsg")
                }

                // 终端不支持认证
                "600025" -> {
                    setState(UmengState.INITIALIZED)
                    val error = LoginError("Terminal does not support authentication: $resultMsg", resultCode)
                    callbackManager.notifyFailure(error)
                    LL.e(TAG, error.message)
                    Toaster.show(applicationContext.getString(R.string.um_device_not_supported))
                }
                else -> {
                    // Unlisted codes keep the code in `LoginError` but put only `resultMsg` into
                    // the message and toast.
                    setState(UmengState.INITIALIZED)
                    val error = LoginError("Login failed, error code: $resultMsg", resultCode)
                    callbackManager.notifyFailure(error)
                    LL.e(TAG, error.message)
                    Toaster.show(applicationContext.getString(R.string.um_login_failed_with_msg, resultMsg))
                }
            }
        } catch (e: Exception) {
            // Any exception inside the branches above also lands here, not only parse errors, so
            // the listener may already have been notified and cleared before this call.
            setState(UmengState.INITIALIZED)
            val error = LoginError("Failed to parse token: ${e.message}", cause = e)
            callbackManager.notifyFailure(error)
            // Logs the reply length rather than the reply, which may contain the token.
            LL.e(TAG, "Failed to parse token response (length=${jsonString.length})")
            LL.e(TAG, "Parse error: ${e.message}")
            LL.e(TAG, "Stack trace: ${android.util.Log.getStackTraceString(e)}")
            Toaster.show(applicationContext.getString(R.string.um_login_failed_with_msg, e.message ?: "Unknown error"))
        }
    }

    /**
     * 启动一键登录流程
     *
     * 组件尚未初始化、正在初始化或授权页已存在时，通过listener回调失败。
     * 已初始化但未预取时，先进行预取再显示授权页。
     *
     * @param activity 显示授权页的Activity
     * @param listener 登录结果回调
     */
    fun login(
        activity: Activity,
        listener: LoginResultListener
    ) {
        // Each call resolves to exactly one `listener` outcome or to a stored listener that awaits
        // the token result. Which one depends only on `state` at entry.
        LL.e(TAG, "login with listener")

        when (state) {
            // These states return at once with a failure and a toast, and the listener is never
            // stored in `callbackManager`.
            UmengState.UNINITIALIZED, UmengState.INITIALIZING, UmengState.ERROR -> {
                listener.onFailure(LoginError("One-click login component is uninitialized or initializing"))
                Toaster.show(R.string.local_login_failed)
                return
            }

            UmengState.PREFETCHING -> {
                // 如果正在预取，等待预取完成
                LL.d(TAG, "Prefetching in progress, waiting briefly...")

                // 进行简单的等待，以便预取完成
                Thread {
                    // Polls on a background thread every 50 ms, up to 10 checks (500 / 50), and
                    // stops as soon as the state leaves `PREFETCHING`. The caller's thread is not
                    // blocked.
                    val maxWaitTime = 500 // 最大等待500毫秒
                    var waitTime = 0

                    while (state == UmengState.PREFETCHING && waitTime < maxWaitTime) {
                        Thread.sleep(50) // 每50ms检查一次状态
                        waitTime += 50
                    }

                    // 在UI线程中回调
                    activity.runOnUiThread {
                        // Re-read on the UI thread. For example, if the prefetch finishes at 120
                        // ms, the loop exits after the third check at 150 ms and login proceeds.
                        // Any other state, including `INITIALIZED` after a failed prefetch, is
                        // reported as a failure.
                        if (state == UmengState.PREFETCHED) {
                            // 预取完成，执行登录
                            LL.d(TAG, "Prefetch completed while waiting, proceeding with login")
                            proceedWithLogin(activity, listener)
                        } else {
                            // 预取仍未完成，通知用户
                            listener.onFailure(LoginError("Prefetching in progress, please try again later"))
                            Toaster.show(applicationContext.getString(R.string.um_preparing_login))
                        }
                    }
                }.start()
                return
            }

            UmengState.AUTHORIZING -> {
                // 授权页面已经存在，不能重复启动

                LL.e(TAG, "Authorization page already exists, cannot launch again")
                // Only the new listener is told; no toast is shown and the listener already stored
                // for the open page is left untouched.
                listener.onFailure(LoginError("Authorization page already exists, cannot launch again"))
                return
            }

            UmengState.INITIALIZED -> {
                // 已初始化但未预取，先进行预取
                LL.d(TAG, "Starting prefetch before login")

                // 使用原子布尔值跟踪登录流程是否已处理，防止重复调用
                val loginHandled = AtomicBoolean(false)

                // 创建自定义的预取监听器
                val customPreLoginListener = object : UMPreLoginResultListener {
                    // Unlike the listener in `refreshPrefetch`, this one also carries the login
                    // forward once the prefetch succeeds.
                    override fun onTokenSuccess(accelerateName: String?) {
                        // 预取成功
                        LL.i(TAG, "Prefetching successful, carrier: ${accelerateName ?: "unknown"}")
                        // Written on the SDK callback thread before posting, so the watchdog
                        // thread below can already see `PREFETCHED`.
                        setState(UmengState.PREFETCHED)

                        // 在回调中直接调用登录，避免轮询延迟
                        activity.runOnUiThread {
                            // `loginHandled` lets exactly one of three paths act: this success
                            // callback, the failure callback or the watchdog. The first
                            // `compareAndSet` wins and the others do nothing.
                            if (loginHandled.compareAndSet(false, true)) {
                                LL.d(TAG, "Prefetch completed, proceeding with login immediately")
                                // 调用后续的登录逻辑
                                proceedWithLogin(activity, listener)
                            }
                        }
                    }

                    // `vendor` is parsed only for logging; the code inside does not change the
                    // outcome.
                    override fun onTokenFailed(vendor: String?, jsonString: String?) {
                        // 预取失败
                        try {
                            if (vendor != null && vendor.startsWith("{")) {
                                val json = JSONObject(vendor)
                                val code = json.optString("code", "")
                                val msg = json.optString("msg", "")
                                LL.e(TAG, "Prefetching failed: code=$code, msg=$msg")
                            } else {
                                LL.e(TAG, "Prefetching failed: $vendor, $jsonString")
                            }
                        } catch (e: Exception) {
                            LL.e(TAG, "Prefetching failed: parse error: ${e.message}")
                        }
                        // Back to `INITIALIZED` so the next `login` tries a fresh prefetch.
                        setState(UmengState.INITIALIZED)

                        // 在回调中直接通知失败
                        activity.runOnUiThread {
                            if (loginHandled.compareAndSet(false, true)) {
                                listener.onFailure(LoginError("Prefetching failed, unstable network connection"))
                                Toaster.show(applicationContext.getString(R.string.um_network_unstable))
                            }
                        }
                    }
                }

                // 使用自定义的监听器进行预取
                try {
                    LL.d(TAG, "Starting prefetch process with custom callback")
                    // Set before `accelerateLoginPage`, so a callback's write of `PREFETCHED` or
                    // `INITIALIZED` lands after it.
                    setState(UmengState.PREFETCHING)
                    // 传递自定义的监听器给SDK
                    umVerifyHelper.accelerateLoginPage(3000000, customPreLoginListener)

                    // 设置超时检查，防止回调丢失
                    Thread {
                        // Watchdog with the same 50 ms × 10 polling. It only starts if
                        // `accelerateLoginPage` returned without throwing.
                        var waitTime = 0
                        val maxWaitTime = 500 // 500毫秒超时

                        while (state == UmengState.PREFETCHING && waitTime < maxWaitTime) {
                            Thread.sleep(50)
                            waitTime += 50
                        }

                        // 如果超时后仍在预取中，且未处理过登录请求
                        activity.runOnUiThread {
                            // If the prefetch is still running after 500 ms, the caller gets
                            // "Preparing login environment" and wins `loginHandled`. A later
                            // success callback then loses the `compareAndSet` and opens no page,
                            // though the state still becomes `PREFETCHED` for the next call. If
                            // the state is `INITIALIZED`, neither branch runs and the failure
                            // callback reports instead.
                            if (state == UmengState.PREFETCHED && loginHandled.compareAndSet(false, true)) {
                                LL.d(TAG, "Prefetch completed while waiting, proceeding with login")
                                proceedWithLogin(activity, listener)
                            } else if (state == UmengState.PREFETCHING && loginHandled.compareAndSet(false, true)) {
                                LL.d(TAG, "Prefetch still in progress after waiting, showing message")
                                listener.onFailure(LoginError("Preparing login environment, please try again later"))
                                Toaster.show(applicationContext.getString(R.string.um_preparing_login))
                            }
                        }
                    }.start()

                } catch (e: Exception) {
                    // A synchronous throw from `accelerateLoginPage` ends here. The watchdog was
                    // never started and `loginHandled` is unused.
                    LL.e(TAG, "Prefetching exception: ${e.message}")
                    LL.e(TAG, "Stack trace: ${android.util.Log.getStackTraceString(e)}")
                    setState(UmengState.INITIALIZED)
                    listener.onFailure(LoginError("Prefetching failed, unstable network connection"))
                    Toaster.show(applicationContext.getString(R.string.um_network_unstable))
                }
                return
            }

            // A finished prefetch needs no waiting, so the page opens directly.
            UmengState.PREFETCHED -> {
                // 继续处理登录请求
                proceedWithLogin(activity, listener)
            }
        }
    }

    /**
     * 处理登录请求的具体逻辑
     * 此方法被单独提取出来，以便在不同情况下可以安全调用
     */
    private fun proceedWithLogin(
        activity: Activity,
        listener: LoginResultListener
    ) {
        // Stored before the page opens so that results arriving in the token listener from `init`
        // find it. This replaces any listener stored earlier.
        callbackManager.setListener(listener)
        // While `AUTHORIZING`, `login` refuses and `refreshPrefetch` returns without prefetching.
        setState(UmengState.AUTHORIZING)

        // 显示授权页面
        try {
            // The result does not come back as a return value. It arrives later through the token
            // listener registered in `init`.
            umVerifyHelper.getLoginToken(activity, 5000)

        } catch (e: Exception) {
            LL.e(TAG, "Authorization page display exception: ${e.message}")
            LL.e(TAG, "Stack trace: ${android.util.Log.getStackTraceString(e)}")
            // Restoring `PREFETCHED` lets a retry skip the prefetch. The listener is told directly
            // and then removed from the manager, so a later SDK callback cannot reach it a second
            // time.
            setState(UmengState.PREFETCHED)
            val errorMessage = e.message ?: "Unknown error"
            val error = LoginError("Authorization page display exception: $errorMessage", cause = e)
            listener.onFailure(error)
            Toaster.show(applicationContext.getString(R.string.um_login_failed_with_msg, errorMessage))
            callbackManager.clearListener()
        }
    }


    /**
     * 登录结果回调管理类
     */
    private class LoginCallbackManager {
        /**
         * A single slot: `setListener` replaces any earlier listener without notifying it.
         */
        private var listener: LoginResultListener? = null
        fun setListener(listener: LoginResultListener) {
            this.listener = listener
        }

        /**
         * 通知登录成功
         */
        fun notifySuccess(result: LoginResult) {
            // Each notify delivers once and then clears, so a stored listener gets at most one
            // outcome through the manager. With no listener stored, nothing is called.
            listener?.onSuccess(result)
            clearListener()
        }

        /**
         * 通知登录失败
         */
        fun notifyFailure(error: LoginError) {
            listener?.onFailure(error)
            clearListener()
        }

        /**
         * 通知用户取消登录
         */
        fun notifyCancel() {
            listener?.onCancel()
            clearListener()
        }

        fun clearListener() {
            this.listener = null
        }
    }

    /**
     * 使用回调函数启动一键登录
     */
    fun login(
        activity: Activity,
        onSuccess: (result: LoginResult) -> Unit,
        onFailure: (error: LoginError) -> Unit,
        onCancel: () -> Unit
    ) {
        // Adapts the three lambdas to `LoginResultListener` and follows the same state routing as
        // the other overload.
        login(activity, object : LoginResultListener {
            override fun onSuccess(result: LoginResult) {
                onSuccess.invoke(result)
            }

            override fun onFailure(error: LoginError) {
                onFailure.invoke(error)
            }

            override fun onCancel() {
                onCancel.invoke()
            }
        })
    }

    /**
     * 刷新预取号码
     *
     * 仅在INITIALIZED或PREFETCHED状态下执行预取；
     * 组件未初始化或出错时回调onFailed。
     */
    fun refreshPrefetch(onFailed: () -> Unit = {}) {
        // 检查组件状态，判断是否可刷新预取
        when (state) {
            // These are the only states that call `onFailed`; every other early return below is
            // silent.
            UmengState.UNINITIALIZED, UmengState.ERROR -> {
                LL.e(TAG, "Component is not initialized, cannot refresh prefetching")
                onFailed.invoke()
                return
            }

            // Prefetching is skipped while the page is open; the state returns to `INITIALIZED` or
            // `PREFETCHED` through the token handlers.
            UmengState.AUTHORIZING -> {
                LL.e(TAG, "Authorization page is displayed, cannot refresh prefetching")
                return
            }

            // During setup `init` itself calls this method after setting `INITIALIZED`, so nothing
            // is lost by returning here.
            UmengState.INITIALIZING -> {
                return
            }

            UmengState.INITIALIZED, UmengState.PREFETCHED -> {
                // 这两种状态可以刷新预取
            }

            UmengState.PREFETCHING -> {
                // 已经在预取中，不重复预取
                return
            }
        }

        // Reached only from `INITIALIZED` or `PREFETCHED`.
        LL.d(TAG, "Refreshing prefetch, current state: $state")

        // 如果当前是PREFETCHED状态，先重置为INITIALIZED
        if (state == UmengState.PREFETCHED) {
            // Resetting here means a `PREFETCHED` state passes briefly through `INITIALIZED`
            // before `PREFETCHING` is set below.
            setState(UmengState.INITIALIZED)
        }

        // 创建自定义预取监听器
        val customPreLoginListener = object : UMPreLoginResultListener {
            // Only records the result. No login is started here, unlike the listener built inside
            // `login`.
            override fun onTokenSuccess(accelerateName: String?) {
                LL.i(TAG, "Prefetching successful, carrier: ${accelerateName ?: "unknown"}")
                setState(UmengState.PREFETCHED)
            }

            override fun onTokenFailed(vendor: String?, jsonString: String?) {
                try {
                    if (vendor != null && vendor.startsWith("{")) {
                        val json = JSONObject(vendor)
                        val code = json.optString("code", "")
                        val msg = json.optString("msg", "")
                        LL.e(TAG, "Prefetching failed: code=$code, msg=$msg")
                    } else {
                        LL.e(TAG, "Prefetching failed: $vendor, $jsonString")
                    }
                } catch (e: Exception) {
                    LL.e(TAG, "Prefetching failed: parse error: ${e.message}")
                }
                setState(UmengState.INITIALIZED)
                // When reached from `init`, this is the Builder's `onInitFailed`, so a failed
                // first prefetch is reported as an initialization failure.
                onFailed.invoke()
            }
        }

        // 使用自定义监听器进行预取
        try {
            LL.d(TAG, "Starting prefetch process with custom callback")
            setState(UmengState.PREFETCHING)
            // Same call as in `login`, but a hang is not covered by any watchdog here; the state
            // stays `PREFETCHING` until a callback arrives.
            umVerifyHelper.accelerateLoginPage(3000000, customPreLoginListener)
        } catch (e: Exception) {
            LL.e(TAG, "Prefetching exception: ${e.message}")
            LL.e(TAG, "Stack trace: ${android.util.Log.getStackTraceString(e)}")
            setState(UmengState.INITIALIZED)
            onFailed.invoke()
        }
    }

    /**
     * 释放资源
     */
    private fun release() {
        // Everything is inside `try`, so an exception from the SDK is only logged and the later
        // steps after it are skipped.
        try {
            // The page is closed only if it is open; `AUTHORIZING` is reachable only after `init`
            // assigned the helper.
            if (state == UmengState.AUTHORIZING) {
                umVerifyHelper.quitLoginPage()
            }
            // 释放资源
            if (this::umVerifyHelper.isInitialized) {
                // Guarded because `init` may have failed before assigning the helper.
                umVerifyHelper.removeAuthRegisterXmlConfig()
            }
            callbackManager.clearListener()
            // `init` is called only from `Builder.build`, so after release this instance rejects
            // every `login` and a new one must be built.
            setState(UmengState.UNINITIALIZED)
        } catch (e: Exception) {
            LL.e(TAG, "Release error: ${e.message}")
        }
    }

    /**
     * Runs only when this instance has been added as an observer to a `Lifecycle`; nothing in this
     * class adds it.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        release()
    }

    /**
     * 登录错误
     */
    class LoginError(
        override val message: String,
        private val code: String = "",
        override val cause: Throwable? = null
    ) : Exception(message, cause)


    companion object {

        /**
         * Tag used for every log line in this class.
         */
        private const val TAG = "UmVerifyUtils"

        /**
         * 判断是否配置一键登录
         */
        fun isConfigOneKeyLogin(): Boolean {
            // Reads the same channel parameter as `init`, so it tells ahead of time whether `init`
            // would fail at the key check, without creating the SDK helper.
            val umSdkAuthInfo = AGChannelParamsUtils.getParams("um_sdk_auth_info")
            return !TextUtils.isEmpty(umSdkAuthInfo)
        }

        /**
         * 获取Builder实例
         */
        fun with(context: Context): Builder {
            // Keeps only the application context, so the built instance holds no `Activity`.
            return Builder(context.applicationContext)
        }
    }


    /**
     * Builder类用于构建UmVerifyUtils实例
     */
    class Builder(private val context: Context) {
        /**
         * No-op by default, so init failures go unreported unless a listener is set.
         */
        private var onInitFailed: () -> Unit = {}

        /**
         * Returns the same Builder so calls can be chained before `build`.
         */
        fun setOnInitFailedListener(listener: () -> Unit): Builder {
            this.onInitFailed = listener
            return this
        }


        /**
         * Runs `init` synchronously. Setup errors set `ERROR` before `build` returns, but the
         * first prefetch result arrives later. The returned instance may therefore still be
         * `PREFETCHING`, and `onInitFailed` may still fire afterwards.
         */
        fun build(): UmVerifyUtils {
            val umVerifyUtils = UmVerifyUtils(context)
            umVerifyUtils.init(onInitFailed)
            return umVerifyUtils
        }
    }

}
