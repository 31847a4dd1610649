package com.norbelia.total.bean

/**
 * 关于界面数据bean
 */
data class AGAboutBean(
    val textId: Int,
    val iconId: Int,
    val onClick: () -> Unit,
    val alpha: Float = 1f
)
