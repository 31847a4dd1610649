/*
 * Holds one nullable exist flag, null by default, so an absent value differs from false.
 */
package com.norbelia.total.bean

data class PhoneExist(
    val exist: Boolean? = null
)
