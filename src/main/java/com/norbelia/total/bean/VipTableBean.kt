/*
 * Holds an Int title, description text, frequency and VipType for one entry.
 */
package com.norbelia.total.bean

data class VipTableBean(
    val title: Int,
    val desc: String,
    val frequency: Int,
    val type: VipType
)
