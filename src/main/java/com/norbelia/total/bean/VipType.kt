package com.norbelia.total.bean

/**
 * Constant order sets ordinal(), so add new values at the end.
 */
enum class VipType{
    VIP, // 便是vip
    INTEGRAL, // 便是按积分领领取
    FreeGetOneDay // 便是免费领取一天
}
