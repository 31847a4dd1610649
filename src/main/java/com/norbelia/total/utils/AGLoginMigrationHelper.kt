/*
 * Wraps AGLoginManager so callers can pass lambdas in place of a LoginCallback. login() returns at
 * once when already logged in and an onSuccess lambda is given. It only opens the screen when no
 * lambdas are given, and otherwise adapts the lambdas into a callback for a LoginRequest.
 * createLoginCallback builds the same kind of adapter for use with AGLoginManager.with directly.
 */
package com.norbelia.total.utils

import androidx.fragment.app.FragmentActivity
import com.norbelia.total.R
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.LoginCallback
import com.norbelia.total.bean.LoginFailedStatus
import com.hjq.toast.Toaster

/**
 * 登录功能迁移助手工具类
 */
object AGLoginMigrationHelper {

    /**
     * 登录，已登录时直接执行成功回调
     *
     * 示例:
     * ```kotlin
     * AGLoginMigrationHelper.login(activity) {
     *     // 登录成功后的操作
     * }
     * ```
     */
    fun login(
        activity: FragmentActivity,
        onSuccess: ((AGV2UserInfo) -> Unit)? = null,
        onFailure: ((LoginFailedStatus) -> Unit)? = null
    ) {
        // 如果已经登录，直接执行成功回调
        if (AGV2UserUtils.isLogin() && onSuccess != null) {
            // On this early path the global listeners in AGLoginManager are not notified.
            val loginParams = AGV2UserUtils.getLoginParams()!!
            onSuccess.invoke(loginParams)
            return
        }

        // 如果没有提供回调，直接跳转到登录页面
        if (onSuccess == null && onFailure == null) {
            // For a FragmentActivity this becomes with(activity).execute() with no callback, so
            // only global listeners learn the result.
            AGLoginManager.login(activity)
            return
        }

        // 否则使用AGLoginManager添加回调
        AGLoginManager.with(activity)
            .callback(object : LoginCallback {
                override fun onSuccess(userInfo: AGV2UserInfo) {
                    onSuccess?.invoke(userInfo)
                }

                override fun onFailure(status: LoginFailedStatus) {
                    onFailure?.invoke(status)
                }
            }).execute()
    }

    /**
     * 创建登录回调
     *
     * 示例:
     * ```kotlin
     * val callback = AGLoginMigrationHelper.createLoginCallback(activity, 
     *     onSuccess = { // 登录成功后的操作 },
     *     onFailure = { // 登录失败或者用户取消登录 }
     * )
     * AGLoginManager.with(activity).callback(callback).execute()
     * ```
     */
    fun createLoginCallback(
        activity: FragmentActivity,
        onSuccess: (AGV2UserInfo) -> Unit,
        onFailure: (LoginFailedStatus) -> Unit = { Toaster.show(R.string.login_cancel) }
    ): LoginCallback {
        // With the default onFailure, every failure status, including ACTIVITY_INVALID and
        // EXCEPTION, shows the same login_cancel toast.
        return object : LoginCallback {
            override fun onSuccess(userInfo: AGV2UserInfo) {
                onSuccess(userInfo)
            }

            override fun onFailure(status: LoginFailedStatus) {
                onFailure(status)
            }
        }
    }
}
