package com.norbelia.total.bean

/**
 * 下单返回的支付参数
 */
data class CourseSkuCodeDetail(
    val courseSkuCode: String = "",
    val h5_url: String = "",
    val mch_id: String = "",
    val nonce_str: String = "",
    val package_value: String = "",
    val prepay_id: String = "",
    val sign: String = "",
    val timestamp: String = "",
    val out_trade_no: String = ""
)
