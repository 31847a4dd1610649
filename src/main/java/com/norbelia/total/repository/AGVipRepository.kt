/*
 * Wraps AGVipApi for VIP membership: creating a paid VIP order, exchanging for VIP, checking
 * whether the one-day VIP was already claimed, and claiming it. Responses pass through unchanged.
 */
package com.norbelia.total.repository

import com.norbelia.total.bean.CourseSkuCodeDetail
import com.norbelia.total.bean.HuaweiOneDayVip
import com.norbelia.total.bean.NetDataResponse
import com.norbelia.total.bean.NetResponse
import com.norbelia.total.interfacee.net.AGVipApi
import javax.inject.Inject

class AGVipRepository @Inject constructor(private val myAPi: AGVipApi) {
    /*
     * 创建vip
     */
    suspend fun createVipOrder(
        skuId: String?,
        payChannel: String?,
        contactType: String?,
        contactCode: String?,
        price: Double,
        orderNo: String?,
        extra: String?
    ): NetDataResponse<CourseSkuCodeDetail> {
        // Every String argument may be null and is passed on as null; only price must be given, as
        // a Double.
        return myAPi.createVipOrder(
            skuId,
            payChannel,
            contactType,
            contactCode,
            price,
            orderNo,
            extra
        )
    }

    /*
     * 免费获得vip
     */
    suspend fun integralExchangeVip(vipCode: String, orderNo: String, skuId: Int): NetResponse {
        // skuId is an Int here, while createVipOrder takes it as a nullable String.
        return myAPi.integralExchangeVip(vipCode, orderNo, skuId)
    }

    /*
     * 判断是否第一次领取一天的vip
     */
    suspend fun isGetOneDayVip(): NetDataResponse<HuaweiOneDayVip> {
        return myAPi.isGetOneDayVip()
    }

    /*
     * 领取一天的普通vip
     */
    suspend fun getOneDayVipByTryOut(): NetResponse {
        return myAPi.getOneDayVipByTryOut()
    }

}
