// Stand-in for XXPermissions' description interface (com.hjq.permissions), the type the app's XXPermissionDescription
// implements: it is told when the system is being asked (e.g. to show what the permission is for) and when that ends.
package com.hjq.permissions

import android.app.Activity

interface OnPermissionDescription {
    fun onRequestPermissionStart(activity: Activity, requestList: List<String>) {}

    fun onRequestPermissionEnd(activity: Activity, requestList: List<String>) {}
}
