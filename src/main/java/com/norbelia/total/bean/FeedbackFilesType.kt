package com.norbelia.total.bean

/**
 * 反馈页已上传的附件
 */
data class FeedbackFilesType(
    val isVideo: Boolean,
    val qiniuKey: String
)
