/*
 * Links for one activity: H5 URLs plus mini-program ids and path. These are given both flat and
 * inside we_app_info, which may be null.
 */
package com.norbelia.total.bean

data class JutuikeLink(
    val h5: String = "",
    val long_h5: String = "",
    val original_id: String = "",
    val we_app_id: String = "",
    val we_page_path: String = "",
    val we_app_info: WeAppInfo? = null
)

/**
 * 小程序信息
 */
data class WeAppInfo(
    val original_id: String = "",
    val app_id: String = "",
    val page_path: String = ""
)
