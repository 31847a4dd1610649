package com.norbelia.total.bean

import java.io.Serializable

/**
 * Implements Serializable, so every field type must stay serializable. status is the only var, and
 * because it feeds equals and hashCode, changing it breaks lookups in hash-based collections.
 */
data class GoodsOrder(
    val id :Long, // 订单id
    val goods_id:Long, // 商品id
    val sub_goods_id:Long, // 子商品id
    val deal_integral:Long, // 兑换价格
    val order_integral:Long, // 原价价格
    val name:String, // 商品名称
    val sub_name:String,// 子商品名称
    val pay_type:Int, // 支付类型
    val deal_price:Float, // 兑换价格
    val order_price:Float, // 原价价格
    val count:Int, // 本次兑换的份数
    val courier_company:String,// 快递公司名称
    val courier_company_code:String,   // 快递公司编码
    val out_trade_no:String, // 外部交易单号
    val tracking_number:String,// 快递单号
    var status:Int, // 订单状态，可修改

    val created_time:String, // 创建时间
    val develivery_time:String, // 发货时间
    val transaction_time:String, // 完成时间
    val goods_icon_key:String, // 商品图标
    val receipt_name:String,// 收货人姓名
    val receipt_phone:String,// 收货人手机
    val receipt_area:String,// 收货地区
    val receipt_address:String,// 收货地址
    val device_unique_id:String// 设备ID
) : Serializable
