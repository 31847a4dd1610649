package com.norbelia.total.repository

import com.norbelia.total.bean.NetDataResponse
import com.norbelia.total.bean.NetResponse
import com.norbelia.total.bean.V2LoginData
import com.norbelia.total.interfacee.net.AGBottomApi
import javax.inject.Inject

/**
 * Pass-through to AGBottomApi for SMS codes and phone login; nothing is checked or retried here.
 */
class AGBottomRepository @Inject constructor(
    private val myAPi: AGBottomApi
) {
    suspend fun getSms(
        countryCode: String,
        phone: String,
        appId: String,
        sign: String
    ): NetResponse {
        return myAPi.getSms(countryCode, phone, appId, sign)
    }

    /**
     * Argument order differs from getSms (code first, country last); keep it in step with
     * AGBottomApi.login.
     */
    suspend fun login(
        smsCode: String,
        phone: String,
        countryCode: String
    ): NetDataResponse<V2LoginData> {
        return myAPi.login(smsCode, phone, countryCode)
    }

}
