package com.norbelia.total.bean

/**
 * fraction is a Long but total_fraction is an Int, so a total past Int.MAX_VALUE cannot be held.
 */
data class IntegralHistory(
    // 分数
    val fraction:Long ,

    // 主题
    val subject:String,

    // 创建时间
    val created_time:String,

    // 包名
    val package_name:String,

    // 应用名字
    val app_name:String,

    // 操作类型
    val operation:Int,

    // 总分数
    val total_fraction:Int,

    // 设备ID
    val device_unique_id:String
)
