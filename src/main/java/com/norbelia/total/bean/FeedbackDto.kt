package com.norbelia.total.bean

/**
 * 反馈记录
 */
data class FeedbackDto(
    val id: Int = 0,
    val content: String = "",
    val category: String = "",
    val status: Int = 0,
    val freeVip: Int = 0,
    val createTime: Long = 0,
    val feedBackFiles: List<FeedbackFiles> = emptyList()
)
