package com.norbelia.total.bean

/**
 * 发送验证码结果：isWechatMp 为 true 时验证码经服务号下发
 */
data class SmsSendResult(
    val isWechatMp: Boolean = false,
    val channel: String = ""
)
