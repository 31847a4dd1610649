package com.norbelia.total.xxpermission

import android.app.Activity
import com.norbelia.total.interceptor.XXPermissionInterceptor
import com.hjq.permissions.OnPermissionDescription

/**
 * Permission description: while the system is asked, the same top panel as XXPermissionInterceptor
 * says what the permission is for.
 */
class XXPermissionDescription(permissionName: String, permissionDesc: String) : OnPermissionDescription {
    private val panel = XXPermissionInterceptor(permissionName, permissionDesc)

    override fun onRequestPermissionStart(activity: Activity, requestList: List<String>) {
        panel.onRequestPermissionStart(activity, requestList) {}
    }

    override fun onRequestPermissionEnd(activity: Activity, requestList: List<String>) {
        panel.onRequestPermissionEnd(activity, requestList, emptyList(), emptyList())
    }
}
