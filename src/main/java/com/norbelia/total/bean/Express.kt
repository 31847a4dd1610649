/*
 * Tracking response whose data defaults to an empty list. Its ExpressTrace entries are what
 * TimeLineAdapter draws.
 */
package com.norbelia.total.bean

/**
 * 物流信息，data 为轨迹（新的在前）
 */
data class Express(
    val returnCode: Int = 0,
    val message: String = "",
    val data: List<ExpressTrace> = emptyList()
)

data class ExpressTrace(
    val AcceptTime: String = "",
    val AcceptStation: String = ""
)
