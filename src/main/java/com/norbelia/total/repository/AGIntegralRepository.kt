/*
 * Wraps AGIntegralApi for points: redeeming goods with points, adding and spending points, reading
 * the ranking and history, and merging points. Each method passes its arguments through unchanged
 * and returns the API response.
 */
package com.norbelia.total.repository

import com.norbelia.total.bean.CourseSkuCodeDetail
import com.norbelia.total.bean.IntegralHistory
import com.norbelia.total.bean.IntegralTotal
import com.norbelia.total.bean.NetDataResponse
import com.norbelia.total.bean.NetResponse
import com.norbelia.total.interfacee.net.AGIntegralApi
import javax.inject.Inject

class AGIntegralRepository @Inject constructor(private val myAPi: AGIntegralApi) {

    /*
     * 商品兑换
     */
    suspend fun createIntegralOrder(
        goodsId: String?,
        skuId: Long,
        receiver: String,
        phone: String,
        price: Double,
        imeiCode: String?,
        description: String
    ): NetDataResponse<CourseSkuCodeDetail> {
        // goodsId and imeiCode may be null and are forwarded as null; price is a Double and skuId
        // a Long, with no checks before sending.
        return myAPi.createIntegralOrder(
            goodsId,
            skuId,
            receiver,
            phone,
            price,
            imeiCode,
            description
        )
    }

    /*
     * 添加积分
     */
    suspend fun integralAdd(
        addNumber: Long,
        reason: String
    ): NetResponse {
        // addNumber here and useIntegral below are sent without any sign or range check.
        return myAPi.integralAdd(
            addNumber,
            reason
        )
    }

    /**
     * 使用积分
     */
    suspend fun integralReduce(
        useIntegral: Long,
        reason: String
    ): NetResponse {
        return myAPi.integralReduce(
            useIntegral,
            reason
        )
    }

    /*
     * 获取所有用户积分
     */
    suspend fun integralRank(): NetDataResponse<IntegralTotal> {
        return myAPi.integralRank()
    }

    /*
     * 合并积分
     */
    suspend fun merge2V2(): NetResponse {
        return myAPi.merge2V2()
    }

    /**
     * v2积分历史
     *
     * @param page 第几页 1 开始
     */
    suspend fun integralHistoryList(
        page: Int,
        size: Int = 15
    ): NetDataResponse<List<IntegralHistory>> {
        // size defaults to 15 when omitted, so page 2 with the default asks for entries 16 to 30,
        // given that pages start at 1 as documented above.
        return myAPi.integralHistoryList(
            page,
            size
        )
    }
}
