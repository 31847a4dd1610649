/*
 * Pairs an app_key with an optional platform string.
 */
package com.norbelia.total.bean

data class AppPackageMapping(
    val app_key: String = "",
    val platform: String? = null
)
