// Stand-in for XXPermissions' interceptor interface (com.hjq.permissions), the type the app's XXPermissionInterceptor
// implements. It wraps a request that has to ask the user: start runs before the system is asked (the request goes on
// once it runs `request`), end runs after the answer and before the callback. Neither runs when all are granted already.
package com.hjq.permissions

import android.app.Activity

interface OnPermissionInterceptor {
    fun onRequestPermissionStart(activity: Activity, requestList: List<String>, request: Runnable) {
        request.run()
    }

    fun onRequestPermissionEnd(
        activity: Activity,
        requestList: List<String>,
        grantedList: List<String>,
        deniedList: List<String>
    ) {
    }
}
