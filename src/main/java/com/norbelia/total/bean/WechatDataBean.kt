package com.norbelia.total.bean

/**
 *
 * 微信返回的js对象
 */

data class WechatDataBean(
    var access_token: String = "",
    var expires_in: Int = 0,
    var openid: String = "",
    var refresh_token: String = "",
    var scope: String = "",
)
