/*
 * safeList reads a null list as an empty one, while entry stays nullable.
 */
package com.norbelia.total.bean

data class JutuikeActivityResponse(
    val entry: JutuikeEntry? = null,
    val list: List<JutuikeActivity>? = null
) {
    val safeList: List<JutuikeActivity> get() = list ?: emptyList()
}
