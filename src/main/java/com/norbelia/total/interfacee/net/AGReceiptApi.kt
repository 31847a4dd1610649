package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.NetDataResponse
import com.norbelia.total.bean.NetResponse
import com.norbelia.total.bean.Receipt
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * All receipt fields travel as URL query values, even on PUT and POST. receiptGetAllApp takes size
 * before page, unlike the other paged calls here, so positional callers must keep that order.
 */
interface AGReceiptApi {

    /********* 收货人相关 start **************/

    /**
     * 提交收货人信息，更新订单未付款订单
     * PUT /api/v2/goods/order/commitAppReceipt
     * Query params
     * receipt_address 收货地址
     * receipt_name 收货人名称
     * receipt_area 收货地址所在区域
     * receipt_phone 收货人手机号码
     * id 商品对应的id
     */
    @PUT("/api/v2/goods/order/commitAppReceipt")
    suspend fun commitOrderReceipt(
        @Query("id") id: Long,
        @Query("receipt_name") receiptName: String,
        @Query("receipt_phone") receiptPhone: String,
        @Query("receipt_area") receiptArea: String,
        @Query("receipt_address") receiptAddress: String
    ): NetResponse

    /**
     * 添加或者收货更新收货人信息
     * POST /api/v2/goods/receipt/addOrUpdate
     * Query params
     * name 收货人名称
     * phone 收货人手机号
     * address 收货人所在地址
     * check 是否为默认收获地址
     * province_city_district 省市区
     * id 收货人信息的id
     */
    @POST("/api/v2/goods/receipt/addOrUpdate")
    suspend fun receiptAddUpdate(
        @Query("name") name: String,
        @Query("phone") phone: String,
        @Query("address") address: String,
        @Query("check") check: Int,
        @Query("province_city_district") provinceCityDistrict: String,
        @Query("id") id: Long
    ): NetDataResponse<Receipt>

    /**
     * 获取用户下的所有收货人信息
     * GET /api/v2/goods/receipt/getAllAppV2
     * Query params
     * size
     * page
     */
    @GET("/api/v2/goods/receipt/getAllAppV2")
    suspend fun receiptGetAllApp(
        @Query("size") size: Int,
        @Query("page") page: Int
    ): NetDataResponse<List<Receipt>>

    /**
     * 获取默认的收货地址
     * GET /api/v2/goods/receipt/defaultV2
     */
    @GET("/api/v2/goods/receipt/defaultV2")
    suspend fun receiptGetDefault(): NetDataResponse<Receipt>


    /**
     * 根据id删除收货人地址信息
     * DELETE /api/v2/goods/address/delete
     *
     * Query
     * id
     */
    @DELETE("/api/v2/goods/address/delete")
    suspend fun receiptDelete(@Query("id") id: Long): NetResponse

    /********* 收货人相关 end **************/
}
