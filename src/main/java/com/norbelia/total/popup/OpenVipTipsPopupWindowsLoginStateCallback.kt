package com.norbelia.total.popup

import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.LoginCallback
import com.norbelia.total.bean.LoginFailedStatus
import com.norbelia.total.utils.LL

/**
 * 登录状态回调实现类
 * Login state callback implementation
 *
 * 该类负责处理VIP弹窗的登录成功与失败状态。
 * This class handles login success and failure events for the VIP popup.
 *
 * @property popupWindows OpenVipTipsPopupWindows 的实例 / Instance of OpenVipTipsPopupWindows
 */
class OpenVipTipsPopupWindowsLoginStateCallback(
    private val popupWindows: OpenVipTipsPopupWindows
) : LoginCallback {

    /**
     * 登录成功回调
     * Login success callback
     *
     * @param userInfo 用户信息 / User information
     */
    override fun onSuccess(userInfo: AGV2UserInfo) {
        // 更新登录状态 / Update login state
        popupWindows.mLoginViewModel.mIsLogin.value = true

        // 刷新用户积分信息 / Refresh user integral info
        popupWindows.mViewModel.getIntegral()

        // 调用外部登录成功回调 / Call external login success callback
        popupWindows.loginCallback?.onSuccess(userInfo)
    }

    /**
     * 登录失败回调
     * Login failure callback
     *
     * @param status 登录失败状态 / Login failure status
     */
    override fun onFailure(status: LoginFailedStatus) {
        // 打印错误日志 / Print error log
        LL.e("OpenVipTipsPopupWindows", "登录失败: $status")

        // 如果不是取消操作，调用外部失败回调 / Call external failure callback if not canceled
        if (status != LoginFailedStatus.CANCEL) {
            // A user cancel is only logged and never forwarded, so the caller's callback sees only
            // real failures. When loginCallback is null, every failure stops at the log. A
            // success, by contrast, always updates login state and credits before it is passed on.
            popupWindows.loginCallback?.onFailure(status)
        }
    }
}
