/*
 * Describes one permission with name, description, integer icon and mutable agreement flag.
 */
package com.norbelia.total.bean

data class PermissionBean(
    val permission: String,
    val permissionName: String,
    val permissionDesc: String,
    val permissionIcon: Int,
    var isAgree: Boolean
)
