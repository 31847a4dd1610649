package com.norbelia.total.bean.tts

/**
 * 剧本角色
 */
data class AGRoleProfileBean(
    val roleName: String,
    val timbre: AGTimbreBaseBean?,
    val emoji: String
)
