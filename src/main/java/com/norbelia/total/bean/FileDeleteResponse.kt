/*
 * Result of a file delete; delete defaults to false.
 */
package com.norbelia.total.bean

data class FileDeleteResponse(
    val delete: Boolean = false
)
