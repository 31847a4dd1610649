/*
 * Forwards account calls to AGUserApi: user info, logout, avatar change, email code, registration
 * by email or phone, email login, password reset by email and email binding. Each returns the API
 * response unchanged.
 */
package com.norbelia.total.repository

import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.NetDataResponse
import com.norbelia.total.bean.NetResponse
import com.norbelia.total.bean.V2LoginData
import com.norbelia.total.interfacee.net.AGUserApi
import com.norbelia.total.net.api.BaseApi
import javax.inject.Inject

class AGUserRepository @Inject constructor(private val myAPi: AGUserApi) {

    /**
     * The no-argument constructor takes its API from BaseApi.getV2UserAPi(), for callers that
     * build the repository outside injection.
     */
    constructor() : this(BaseApi.getV2UserAPi())

    suspend fun userInfo(): NetDataResponse<AGV2UserInfo> {
        return myAPi.userInfo()
    }


    suspend fun logout(): NetResponse {
        return myAPi.logout()
    }

    /**
     * The avatar goes through changeKey, an API method whose name does not mention avatars, so
     * that is the call to trace when avatar updates change.
     */
    suspend fun changeAvatar(avatar: String): NetResponse {
        return myAPi.changeKey(avatar)
    }

    suspend fun sendEmailCode(email: String, type: String): NetResponse = myAPi.sendEmailCode(email, type)

    suspend fun registerByEmail(email: String, pwd: String, code: String, inviteCode: String): NetResponse =
        myAPi.registerByEmail(email, pwd, code, inviteCode)

    suspend fun registerByPhone(phone: String, pwd: String, code: String, areaCode: String, inviteCode: String): NetResponse =
        myAPi.registerByPhone(phone, pwd, code, areaCode, inviteCode)

    suspend fun loginByEmail(email: String, pwd: String): NetDataResponse<V2LoginData> = myAPi.loginByEmail(email, pwd)

    suspend fun forgetPasswordByEmail(email: String, pwd: String, code: String): NetResponse =
        myAPi.forgetPasswordByEmail(email, pwd, code)

    suspend fun bindEmail(email: String, code: String): NetResponse = myAPi.bindEmail(email, code)
}
