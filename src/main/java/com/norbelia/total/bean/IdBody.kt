/*
 * Holds a list of integer ids together as one data object.
 */
package com.norbelia.total.bean

data class IdBody(
    val id:List<Int>
)
