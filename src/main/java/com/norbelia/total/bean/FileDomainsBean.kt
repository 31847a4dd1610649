/*
 * Two domain strings, others and uploads, both empty by default.
 */
package com.norbelia.total.bean

data class FileDomainsBean(
    val others: String = "",
    val uploads: String = ""
)
