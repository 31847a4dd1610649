/*
 * Runs a single app-wide login flow that opens AGLoginActivity and reports how it ended. A
 * LoginRequest built by with() checks the current login state, claims the shared isLoggingIn flag
 * under loginLock, starts the login screen and then watches the caller's lifecycle. A pause
 * followed by a resume is taken to mean the login screen has closed, and only then is
 * AGV2UserUtils asked whether the user is logged in. The result goes to the request's own callback
 * and, through the notify methods posted to the main thread, to every global listener still alive.
 */
package com.norbelia.total.utils

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.norbelia.total.R
import com.norbelia.total.activity.AGLoginActivity
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.LoginCallback
import com.norbelia.total.bean.LoginFailedStatus
import com.hjq.toast.Toaster
import java.lang.ref.WeakReference

/**
 * AGV2Core 全局登录管理器
 * 提供简单易用的登录接口，支持多个页面的回调监听
 */
object AGLoginManager {

    // 全局回调管理器，支持多个回调者 - 使用弱引用避免内存泄漏
    private val globalCallbacks = mutableListOf<WeakReference<LoginCallback>>()

    // 线程安全的状态管理
    private val loginLock = Any()
    /**
     * True while a request has started the login screen and no result has arrived yet. It is
     * cleared by either notify method, by resetLoginState, by the timeout and by the caller's
     * onDestroy.
     */
    private var isLoggingIn = false

    /**
     * 添加全局登录回调监听器
     * 所有登录结果都会通知到这里
     */
    fun addLoginCallback(callback: LoginCallback) {
        // Only a weak reference is stored, so a callback with no other strong reference can be
        // collected and is then skipped without notice.
        synchronized(globalCallbacks) {
            // 清理已被回收的弱引用
            globalCallbacks.removeAll { it.get() == null }
            globalCallbacks.add(WeakReference(callback))
        }
    }

    /**
     * 移除全局登录回调监听器
     */
    fun removeLoginCallback(callback: LoginCallback) {
        synchronized(globalCallbacks) {
            // Uses ==, so any stored callback equal to the argument is removed, and cleared
            // references are pruned in the same pass.
            globalCallbacks.removeAll { it.get() == callback || it.get() == null }
        }
    }

    /**
     * 通知所有全局回调登录成功
     */
    internal fun notifyLoginSuccess(userInfo: AGV2UserInfo) {
        // Posting to the main looper runs the listeners on the main thread whatever thread calls
        // this. Iterating a toList() copy stops a listener that adds or removes callbacks on this
        // same thread from changing the list mid-loop.
        Handler(Looper.getMainLooper()).post {
            synchronized(globalCallbacks) {
                // 清理已被回收的弱引用
                globalCallbacks.removeAll { it.get() == null }
                globalCallbacks.toList().forEach { weakCallback ->
                    weakCallback.get()?.onSuccess(userInfo)
                }
            }
            // 重置登录状态
            synchronized(loginLock) {
                // Any success notification ends the in-progress state, including the
                // already-logged-in path in execute.
                isLoggingIn = false
            }
        }
    }

    /**
     * 通知所有全局回调登录失败
     */
    internal fun notifyLoginFailure(status: LoginFailedStatus) {
        Handler(Looper.getMainLooper()).post {
            synchronized(globalCallbacks) {
                // 清理已被回收的弱引用
                globalCallbacks.removeAll { it.get() == null }
                globalCallbacks.toList().forEach { weakCallback ->
                    weakCallback.get()?.onFailure(status)
                }
            }
            // 重置登录状态
            synchronized(loginLock) {
                isLoggingIn = false
            }
        }
    }

    /**
     * 使用链式调用方式进行登录
     * 示例: AGLoginManager.with(activity).execute()
     */
    fun with(activity: FragmentActivity): LoginRequest {
        return LoginRequest(activity)
    }

    /**
     * 直接登录（无链式调用）
     * 示例: AGLoginManager.login(activity)
     */
    fun login(context: Context) {
        // 检查是否是FragmentActivity，以便启用结果回调
        if (context is FragmentActivity) {
            with(context).execute()
        } else {
            // 如果不是FragmentActivity，只启动登录页面
            val intent = Intent(context, AGLoginActivity::class.java)
            // Needed because a non-Activity context has no task to start into. This path never
            // sets isLoggingIn and reports no result.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * 检查登录状态并在未登录时跳转到登录页面
     */
    fun forceLogin(activity: FragmentActivity): Boolean {
        if (!AGV2UserUtils.isLogin()) {
            Toaster.show(R.string.please_login)
            login(activity)
            // Finishes the caller right after starting login, so the result cannot come back to
            // this activity.
            activity.finish()
            return false
        }
        return true
    }

    /**
     * 登录请求构建器
     */
    class LoginRequest(private val activity: FragmentActivity) {
        private var callback: LoginCallback? = null
        /**
         * Identity hash of the activity; nothing else in this class reads it.
         */
        private val activityId = System.identityHashCode(activity)

        init {
            // 设置生命周期感知
            activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    owner.lifecycle.removeObserver(this)
                }
            })
        }

        /**
         * 设置登录回调
         */
        fun callback(callback: LoginCallback): LoginRequest {
            this.callback = callback
            return this
        }

        /**
         * 执行登录
         */
        fun execute() {
            // 已经登录
            if (AGV2UserUtils.isLogin()) {
                // The !! assumes getLoginParams is non-null whenever isLogin() is true. The direct
                // callback runs at once on the caller's thread, while the global listeners run
                // later on the main thread.
                val loginParams = AGV2UserUtils.getLoginParams()!!
                callback?.onSuccess(loginParams)
                notifyLoginSuccess(loginParams)
                return
            }

            // 检查活动是否仍然有效
            if (activity.isFinishing || activity.isDestroyed) {
                callback?.onFailure(LoginFailedStatus.ACTIVITY_INVALID)
                notifyLoginFailure(LoginFailedStatus.ACTIVITY_INVALID)
                return
            }

            // 线程安全地检查和设置登录状态
            synchronized(loginLock) {
                // 防止重复登录
                if (isLoggingIn) {
                    // A second execute during an active login returns without calling any
                    // callback.
                    return
                }
                isLoggingIn = true
            }

            try {
                // 启动登录页面 - 不立即回调
                val intent = Intent(activity, AGLoginActivity::class.java)
                // Plain startActivity gives no result back, so the outcome is worked out from the
                // lifecycle in setupLoginResultListener.
                activity.startActivity(intent)

                // 设置登录结果监听
                setupLoginResultListener()
            } catch (e: Exception) {
                // The flag is cleared before reporting, so a listener can start a new login
                // straight away.
                resetLoginState()
                callback?.onFailure(LoginFailedStatus.EXCEPTION)
                notifyLoginFailure(LoginFailedStatus.EXCEPTION)
            }
        }

        /**
         * 设置登录结果监听器
         * 使用更可靠的生命周期管理方式
         */
        private fun setupLoginResultListener() {
            val startTime = System.currentTimeMillis()
            var isActivityPaused = false
            var waitingForResult = true
            // A fresh Handler per request, so removeCallbacksAndMessages(null) below cancels only
            // this request's timeout.
            val timeoutHandler = Handler(Looper.getMainLooper())
            
            // 创建生命周期观察者
            val lifecycleObserver = object : DefaultLifecycleObserver {
                override fun onPause(owner: LifecycleOwner) {
                    // 登录页面开始时会触发当前活动的pause
                    isActivityPaused = true
                }
                
                override fun onResume(owner: LifecycleOwner) {
                    // 只有在登录页面关闭后，当前活动resume时才检查结果
                    if (isActivityPaused && waitingForResult) {
                        waitingForResult = false
                        timeoutHandler.removeCallbacksAndMessages(null)
                        owner.lifecycle.removeObserver(this)
                        
                        // 使用Handler延迟检查，确保状态已更新
                        Handler(Looper.getMainLooper()).postDelayed({
                            handleLoginResult(startTime)
                        }, 500)
                    }
                }
                
                override fun onDestroy(owner: LifecycleOwner) {
                    waitingForResult = false
                    timeoutHandler.removeCallbacksAndMessages(null)
                    owner.lifecycle.removeObserver(this)
                    // If the caller is destroyed while waiting, no callback fires and the flag is
                    // simply released.
                    resetLoginState()
                }
            }
            
            // 添加生命周期观察者
            activity.lifecycle.addObserver(lifecycleObserver)
            
            // 设置超时清理，防止内存泄漏
            timeoutHandler.postDelayed({
                // After 300000 ms (five minutes) with no resume, the observer is dropped and the
                // flag cleared without calling any callback.
                if (waitingForResult && !activity.isFinishing && !activity.isDestroyed) {
                    waitingForResult = false
                    activity.lifecycle.removeObserver(lifecycleObserver)
                    resetLoginState()
                }
            }, 300000) // 5分钟超时
        }
        
        /**
         * 处理登录结果
         */
        private fun handleLoginResult(startTime: Long) {
            try {
                // 确保登录状态检查不会太早执行
                if (System.currentTimeMillis() - startTime < 1000) {
                    // 如果过早执行，延迟重试
                    Handler(Looper.getMainLooper()).postDelayed({
                        handleLoginResult(startTime)
                    }, 1000)
                    return
                }
                
                // The finally below also runs when the early branch returns, so the flag is
                // already clear before the retried check.
                if (AGV2UserUtils.isLogin()) {
                    val userInfo = AGV2UserUtils.getLoginParams()!!
                    val isVip = userInfo.isVip()
                    callback?.onSuccess(userInfo)
                    notifyLoginSuccess(userInfo)
                } else {
                    // Any case where the user is not logged in after the screen closes is reported
                    // as CANCEL.
                    callback?.onFailure(LoginFailedStatus.CANCEL)
                    notifyLoginFailure(LoginFailedStatus.CANCEL)
                }
            } finally {
                resetLoginState()
            }
        }
        
        /**
         * 重置登录状态
         */
        private fun resetLoginState() {
            synchronized(loginLock) {
                isLoggingIn = false
            }
        }
    }


}
