/*
 * Offers two calls to AGWechatApi: loginOrGetInfo, which returns a BindAndLoginBean, and bind,
 * which sends a phone, SMS code and account details and returns V2LoginData.
 */
package com.norbelia.total.repository

import com.norbelia.total.bean.BindAndLoginBean
import com.norbelia.total.bean.NetDataResponse
import com.norbelia.total.bean.V2LoginData
import com.norbelia.total.interfacee.net.AGWechatApi
import javax.inject.Inject

class AGWechatRepository @Inject constructor(private val myAPi: AGWechatApi) {

    /*
     * 微信登陆或者查询微信绑定的手机号
     */
    suspend fun loginOrGetInfo(
        code: String,
        state: String,
        alipayOpenId: String,
        alipayUserId: String,
        secret: String,
        avatar: String = "",
        gender: String = ""
    ): NetDataResponse<BindAndLoginBean> {
        // alipayOpenId and alipayUserId are non-null, so a caller without them must still pass a
        // string; avatar and gender default to empty strings, which are sent as is.
        return myAPi.loginOrGetInfo(
            code,
            state,
            alipayOpenId,
            alipayUserId,
            secret,
            avatar,
            gender
        )
    }

    /*
     * 微信账号绑定手机号登陆
     */
    suspend fun bind(
        smsCode: String,
        phone: String,
        password: String,
        nickname: String,
        email: String
    ): NetDataResponse<V2LoginData> {
        return myAPi.bind(smsCode, phone, password, nickname, email)
    }
}
