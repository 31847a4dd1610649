/*
 * Suspendable call for the current WeChat MP bind status, returning the API's response unchanged;
 * the caller chooses the coroutine context.
 */
package com.norbelia.total.dialog

import com.norbelia.total.bean.NetDataResponse
import com.norbelia.total.interfacee.net.AGWeChatMPBindStatusData
import com.norbelia.total.net.api.BaseApi

internal class WeChatMPBindStatusRequest {

    suspend operator fun invoke(): NetDataResponse<AGWeChatMPBindStatusData> {
        return BaseApi.v2UserAPi.getWeChatMPBindStatus()
    }
}
