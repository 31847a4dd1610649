/*
 * Holds a name and an imageUrl string; only name is var, so only it can be reassigned after
 * creation.
 */
package com.norbelia.total.bean

data class GoodsImageAndName(
    var name: String,
    val imageUrl: String
)
