/*
 * Retrofit suspend endpoints for goods exchange: list goods by page, fetch one item's detail,
 * commit an exchange order, list the user's orders and confirm receipt of one. Most calls pass
 * data as query parameters, even on POST; only getAllOrder sends a request body, a map serialized
 * by the configured converter.
 */
package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.Goods
import com.norbelia.total.bean.GoodsList
import com.norbelia.total.bean.GoodsOrder
import com.norbelia.total.bean.NetDataResponse
import com.norbelia.total.bean.NetResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface AGGoodsApi {

    /********* 物品兑换相关 Start**********/

    /**
    物品兑换
     * POST /api/v2/goods/order/commitAppV2
     */
    @POST("/api/v2/goods/order/commitAppV2")
    suspend fun commitOrder(
        @Query("name") name: String,
        @Query("sub_name") subName: String,
        @Query("pay_type") payType: Int,
        @Query("deal_integral") dealIntegral: Long,
        @Query("order_integral") orderIntegral: Long,
        @Query("count") count: Int,
        @Query("out_trade_no") outTradeNo: String,
        @Query("created_time") createdTime: String,
        @Query("goods_icon_key") goodsIconKey: String,
        @Query("goods_id") goodsId: Long,
        @Query("receipt_name") receiptName: String,
        @Query("receipt_phone") receiptPhone: String,
        @Query("receipt_area") receiptArea: String,
        @Query("receipt_address") receiptAddress: String,
        @Query("sub_goods_id") subGoodsId: Long
    ): NetResponse


    /**
     * 获取所有物品
     * POST /api/v2/goods/getAll
     * Query
     * Page 当前页
     * Size 当前页提到的数量
     */
    @POST("/api/v2/goods/getAll")
    suspend fun getAllGoods(
        @Query("page") page: Int,
        @Query("size") size: Int
    ): NetDataResponse<List<Goods>>


    // 获取物品详情（通过id)
    @GET("/api/v2/goods/queryAppInfo")
    suspend fun queryGoodsDetail(@Query("id") goodsId: Long): NetDataResponse<GoodsList>


    // 我的订单页面
    @Headers("Content-Type:application/json")
    @POST("/api/v2/goods/order/getAllAppV2")
    suspend fun getAllOrder(@Body params: Map<String, @JvmSuppressWildcards Any>): NetDataResponse<List<GoodsOrder>>

    // 确认收到商品
    @Headers("Content-Type:application/json")
    @POST("/api/v2/goods/order/confirmOrder")
    suspend fun confirmOrder(
        @Query("id") id: Long
    ): NetResponse

    /*****************物品兑换相关  end*******************/

}
