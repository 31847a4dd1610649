/*
 * One banner; title, image and link all default to empty strings.
 */
package com.norbelia.total.bean

data class BannerBean(
    val title: String = "",
    val imageUrl: String = "",
    val linkUrl: String = ""
)
