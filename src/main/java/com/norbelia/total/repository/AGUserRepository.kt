package com.norbelia.total.repository

import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.NetDataResponse
import com.norbelia.total.bean.NetResponse
import com.norbelia.total.interfacee.net.AGUserApi
import javax.inject.Inject

class AGUserRepository @Inject constructor(private val myAPi: AGUserApi) {

    suspend fun userInfo(): NetDataResponse<AGV2UserInfo> {
        return myAPi.userInfo()
    }


    suspend fun logout(): NetResponse {
        return myAPi.logout()
    }

    /**
     * The avatar value is sent through changeKey; no other user field is changed here.
     */
    suspend fun changeAvatar(avatar: String): NetResponse {
        return myAPi.changeKey(avatar)
    }
}
