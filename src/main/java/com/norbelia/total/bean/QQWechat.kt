/*
 * Groups QQ, WeChat and email contact strings; chatOneLineUrl defaults to empty.
 */
package com.norbelia.total.bean

data class QQWechat(
    val qq: String,
    val wechat: String,
    val email: String,
    val chatOneLineUrl: String ="",
)
