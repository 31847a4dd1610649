/*
 * One announcement; the image and link are nullable and absent by default.
 */
package com.norbelia.total.bean

data class AnnouncementBean(
    val title: String = "",
    val content: String = "",
    val imageUrl: String? = null,
    val linkUrl: String? = null
)
