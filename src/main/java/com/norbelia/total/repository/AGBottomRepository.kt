/*
 * Forwards SMS, login, phone binding and app scan session calls to an AGBottomApi and returns its
 * responses unchanged. The only state is appScanCheckLoading, which checkAppScanSession sets for
 * as long as it awaits its response. It can be read from outside but changed only here. Every scan
 * call after createAppScanSession identifies the session by a ticket string.
 */
package com.norbelia.total.repository

import com.norbelia.total.bean.AppScanCheck
import com.norbelia.total.bean.NetDataResponse
import com.norbelia.total.bean.NetResponse
import com.norbelia.total.bean.SmsSendResult
import com.norbelia.total.bean.V2LoginData
import com.norbelia.total.interfacee.net.AGBottomApi
import com.norbelia.total.net.api.BaseApi
import javax.inject.Inject

class AGBottomRepository @Inject constructor(
    private val myAPi: AGBottomApi
) {
    /**
     * The no-argument constructor builds the repository around BaseApi.getBottomApi(), for callers
     * that create it outside injection.
     */
    constructor() : this(BaseApi.getBottomApi())

    // 扫码检查请求进行中
    @Volatile
    var appScanCheckLoading = false
        /**
         * Volatile makes a write from one coroutine thread visible to readers on other threads;
         * only checkAppScanSession and clearAppScanCheckLoadingState change the value.
         */
        private set

    /**
     * This overload sends a signed request with appId and sign and returns a plain NetResponse;
     * the overload below returns an SmsSendResult and takes a channel and forceSms instead.
     */
    suspend fun getSms(
        countryCode: String,
        phone: String,
        appId: String,
        sign: String
    ): NetResponse {
        return myAPi.getSms(countryCode, phone, appId, sign)
    }

    suspend fun login(
        smsCode: String,
        phone: String,
        countryCode: String
    ): NetDataResponse<V2LoginData> {
        return myAPi.login(smsCode, phone, countryCode)
    }

    suspend fun getSms(
        phone: String,
        areaCode: String,
        channel: String,
        forceSms: Boolean
    ): NetDataResponse<SmsSendResult?> {
        return myAPi.getSms(phone, areaCode, channel, forceSms)
    }

    suspend fun bindPhone(phone: String, code: String, areaCode: String): NetResponse {
        return myAPi.bindPhone(phone, code, areaCode)
    }

    suspend fun createAppScanSession(clientType: String, appKey: String, appName: String) =
        myAPi.createAppScanSession(clientType, appKey, appName)

    suspend fun checkAppScanSession(ticket: String): NetDataResponse<AppScanCheck?> {
        // The flag is set before the call and reset in finally, so it returns to false on success,
        // on an exception or when the coroutine is cancelled.
        appScanCheckLoading = true
        try {
            return myAPi.checkAppScanSession(ticket)
        } finally {
            appScanCheckLoading = false
        }
    }

    /**
     * Forces the flag back to false; it does not cancel a check in flight, whose finally resets
     * the flag again anyway.
     */
    fun clearAppScanCheckLoadingState() {
        appScanCheckLoading = false
    }

    suspend fun reportAppScanned(ticket: String, deviceName: String, appId: String, appName: String) =
        myAPi.reportAppScanned(ticket, deviceName, appId, appName)

    suspend fun confirmAppScan(ticket: String) = myAPi.confirmAppScan(ticket)

    suspend fun cancelAppScan(ticket: String) = myAPi.cancelAppScan(ticket)
}
