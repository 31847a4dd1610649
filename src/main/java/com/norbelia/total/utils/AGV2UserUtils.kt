/*
 * Keeps the logged-in user's profile in MMKV under AG_V2_LOGIN_PARAMS and announces changes over
 * EventBus. Saving posts the profile itself, and sign-out clears the stored profile and the token,
 * then posts SignOut. Login state is judged by the token alone, not by the stored profile. Each
 * getter reads the stored profile again and returns "" when it is absent.
 */
package com.norbelia.total.utils

import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.SignOut
import com.norbelia.total.bean.TokenManager
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.EventBus

object AGV2UserUtils {

    fun saveLoginParams(vipStatus: AGV2UserInfo) {
        MMKVUtils.put(AG_V2_LOGIN_PARAMS, vipStatus)
        EventBus.getDefault().post(vipStatus)
    }

    fun getLoginParams(): AGV2UserInfo? {
        return MMKVUtils.get(AG_V2_LOGIN_PARAMS, AGV2UserInfo::class.java)
    }

    fun isLogin(): Boolean {
        val token = TokenManager.getToken()
        return token.isNotEmpty()
    }
    fun signOut() {
        clearLoginInfo()
        TokenManager.clearToken()
        EventBus.getDefault().post(SignOut())
    }

    fun getLoginPhone(): String {
        return getLoginParams()?.phone_number ?: ""
    }
    /** "" when nothing is stored. */
    fun getLoginEmail(): String {
        return getLoginParams()?.email ?: ""
    }

    fun getAvatar(): String {
        return getLoginParams()?.avatar ?: ""
    }

    private fun clearLoginInfo() {
        val kv = MMKV.defaultMMKV()
        kv.removeValueForKey(AG_V2_LOGIN_PARAMS)
    }

}
