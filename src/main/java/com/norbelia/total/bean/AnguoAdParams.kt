package com.norbelia.total.bean

/**
 * 旧接口 network_params 返回的应用信息
 */
data class AnguoAdParams(
    val name: String = "",
    val apk_file_size: String = "",
    val down_app_url: String = ""
)
