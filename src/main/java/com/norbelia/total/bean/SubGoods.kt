/*
 * Describes one sub-item of a good, linked by good_id, with its own price and stock.
 */
package com.norbelia.total.bean

data class SubGoods(
    val id: Long,
    val good_id: Long,
    val price: Float,
    val name: String,
    val publicity_map_index: Int,
    val stock: Int,
)
