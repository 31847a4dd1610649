/*
 * Carries one boolean flag, which is true unless another value is passed.
 */
package com.norbelia.total.bean

data class IsChina(
    val isFromChina: Boolean = true
)
