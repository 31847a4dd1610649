/*
 * One activity entry: its id, names and description, plus three image strings.
 */
package com.norbelia.total.bean

data class JutuikeActivity(
    val act_id: Int = 0,
    val act_name: String = "",
    val cate_name: String = "",
    val desc: String = "",
    val poster: String = "",
    val img: String = "",
    val icon: String = ""
)
