/*
 * Shapes for QR scan login: the session with ticket, URL and expiry; a check result whose token
 * and user may be null; and the client report.
 */
package com.norbelia.total.bean

/**
 * 扫码登录会话
 */
data class AppScanSession(
    val ticket: String = "",
    val qrUrl: String = "",
    val expireAt: Long = 0
)

data class AppScanCheck(
    val status: String = "",
    val token: String? = null,
    val user: AGV2UserInfo? = null
)

data class AppScanReport(
    val appName: String = "",
    val clientType: String = "",
    val clientIp: String = ""
)
