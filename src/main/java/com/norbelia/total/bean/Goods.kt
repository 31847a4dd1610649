package com.norbelia.total.bean

import java.io.Serializable

/**
 * 主营商品的数据
 */
data class Goods(
    val id: Long,
    val name: String, // 主营
    val lowest_price: Float, // 最低价格
    val buy_count: Long, // 购买数
    val created_time: String, // 创建时间
    val promotional_video: String, // 宣传视频
    val publicity_map: String, // 宣传图片
    val classification: String, // 主营所属
    val updated_time: String, // 更新时间
    val content: String, // 内容
    val wechat: String, // 微信号
    val platform_fee: Int,// 平台抽成
    val draw_square: Int, // 抽成广场
) : Serializable {
}
