// Stand-in for XXPermissions 26.x permission objects (com.hjq.permissions.permission): an IPermission names one
// Android permission; PermissionLists hands out the ones the app asks for.
package com.hjq.permissions.permission

import com.hjq.permissions.Permission

interface IPermission {
    fun getPermissionName(): String
}

object PermissionLists {
    @JvmStatic
    fun getCameraPermission(): IPermission = NamedPermission(Permission.CAMERA)
}

internal class NamedPermission(private val name: String) : IPermission {
    override fun getPermissionName(): String = name
}
