/*
 * Gates paid features behind membership, reading VIP status from the stored login profile.
 * vipFunction runs the given action at once for a member; otherwise it opens a popup that offers
 * membership or an integral-cost unlock. From the popup, a logged-in user goes to the VIP page,
 * while a logged-out user logs in first. The action then runs only if the returned profile is a
 * member.
 */
package com.norbelia.total.utils

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.norbelia.total.AGBase
import com.norbelia.total.R
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.LoginCallback
import com.norbelia.total.bean.LoginFailedStatus
import com.norbelia.total.bean.UnLockFunctionMode
import com.norbelia.total.dialog.AGPopupUtils
import com.norbelia.total.interfacee.OpenVipTipsDialogListener

object AGVipUtils {

    private fun getVipInfo(): AGV2UserInfo? {
        return AGV2UserUtils.getLoginParams()
    }

    fun isVip(): Boolean {
        // A missing profile counts as not a member, so a user with no stored profile is never VIP
        // here.
        return getVipInfo()?.isVip() ?: false
    }

    fun isPermanentVip(): Boolean {
        return getVipInfo()?.isPermanentVIP() ?: false
    }

    /**
     * Positions 1 to 4 map to the four price strings and 5 maps to the one-day string; any other
     * value returns a fixed fallback text instead of throwing.
     */
    fun getVipStr(context: Context, position: Int): String {
        return when (position) {
            1 -> context.resources.getString(R.string.radio_vip_price_1)
            2 -> context.resources.getString(R.string.radio_vip_price_2)
            3 -> context.resources.getString(R.string.radio_vip_price_3)
            4 -> context.resources.getString(R.string.radio_vip_price_4)
            5 -> context.resources.getString(R.string.one_day)
            else -> {
                "没处理的情况"
            }
        }
    }

    fun getSubject(context: Context, postion: Int, tips: String): String {
        // Joins the tips, a hyphen, the position's price label, "vip" and the contacts string;
        // e.g. tips "A" with position 2 gives "A-<price 2>vip <contacts>".
        return "$tips-${getVipStr(context, postion)}vip ${context.resources.getString(R.string.wecaht_qq_contacts)}"
    }

    /**
     * 会员直接执行，否则弹出开通会员提示
     * @param doSomeThing 执行后需要执行的代码
     * @param costIntegral 执行后需要花费的积分
     * @param costIntegralSubject 花费积分时的描述
     */
    fun vipFunction(
        activity: FragmentActivity,
        doSomeThing: () -> Unit,
        costIntegral: Int = 300,
        costIntegralSubject: String = AGBase.mContext
            .getString(R.string.cost_integral_tips),
        unLockMode: UnLockFunctionMode = UnLockFunctionMode.All,
        loginCallback: LoginCallback? = null

    ) {
        // 如果是会员直接返回 执行需要执行的代码
        if (isVip()) {
            doSomeThing()
            return
        }

        // The listener hands the popup the action and this call's cost settings; loginCallback is
        // passed through to the popup unchanged.
        AGPopupUtils.showOpenVipTipsPopUpWindows(activity = activity,
            object : OpenVipTipsDialogListener {
                override fun onOpenVipClick() {
                    val isLogin = AGV2UserUtils.isLogin()
                    if (isLogin) {
                        AGPageUtils.openVip(activity)
                    } else {
                        AGLoginManager.with(activity)
                            .callback(object : LoginCallback {
                                // The fresh profile from login decides: a member runs the action
                                // directly, otherwise the VIP page opens; a failed login is only
                                // logged, so the action does not run.
                                override fun onSuccess(userInfo: AGV2UserInfo) {
                                    LL.e("AGVipUtils", "onSuccess ${userInfo.isVip()}")
                                    if (userInfo.isVip()) {
                                        doSomeThing.invoke()
                                        return
                                    }
                                    AGPageUtils.openVip(activity)

                                }

                                override fun onFailure(status: LoginFailedStatus) {
                                    // 处理登录失败
                                    LL.e("AGVipUtils", "onFailure $status")

                                }
                            })
                            .execute()

                    }
                }

                override fun onDoSomething() {
                    doSomeThing.invoke()
                }

                override fun costIntegral(): Int {
                    return costIntegral
                }

                override fun costIntegralMode(): UnLockFunctionMode {
                    return unLockMode
                }

            }, costIntegralSubject, callback = loginCallback
        )
    }

}
