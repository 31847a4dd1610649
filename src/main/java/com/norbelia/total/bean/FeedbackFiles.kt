/*
 * A feedback attachment. Gson maps the JSON key isVideo to the field video, which is read through
 * isVideo().
 */
package com.norbelia.total.bean

import com.google.gson.annotations.SerializedName

/**
 * 反馈附件
 */
data class FeedbackFiles(
    val qiniuKey: String = "",
    @SerializedName("isVideo") val video: Boolean = false
) {
    fun isVideo(): Boolean = video
}
