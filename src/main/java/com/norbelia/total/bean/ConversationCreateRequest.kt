package com.norbelia.total.bean

/** 创建会话 */
data class ConversationCreateRequest(
    val feedbackId: Int,
    val message: String
)
