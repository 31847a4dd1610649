/*
 * One message in a feedback thread; isAdmin is an Int flag, not a Boolean.
 */
package com.norbelia.total.bean

data class ConversationDto(
    val id: Int = 0,
    val feedbackId: Int = 0,
    val isAdmin: Int = 0,
    val message: String = "",
    val avatar: String = "",
    val createTime: Long = 0
)
