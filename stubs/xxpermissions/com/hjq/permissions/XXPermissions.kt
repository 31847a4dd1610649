// Stand-in for XXPermissions (com.hjq.permissions): checks with ContextCompat.checkSelfPermission (the install-packages
// permission with PackageManager.canRequestPackageInstalls; a non-Android permission this system does not define counts
// as granted), asks for the missing ones through a headless fragment on the caller's FragmentActivity (PermissionFragment)
// and reports granted/denied to the callback. Without a FragmentActivity to ask from it reports the current state.
package com.hjq.permissions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.hjq.permissions.permission.IPermission
import com.hjq.permissions.permission.NamedPermission

/** The 26.x result form: both lists in one call. */
fun interface OnPermissionResultCallback {
    fun onResult(grantedList: List<IPermission>, deniedList: List<IPermission>)
}

class XXPermissions private constructor(private val context: Context) {
    private val permissions = LinkedHashSet<String>()
    private var interceptor: OnPermissionInterceptor? = null
    private var description: OnPermissionDescription? = null

    fun permission(vararg permissions: String): XXPermissions = apply { this.permissions.addAll(permissions) }

    fun permission(permissions: List<String>): XXPermissions = apply { this.permissions.addAll(permissions) }

    fun permission(permission: IPermission): XXPermissions = apply { permissions.add(permission.getPermissionName()) }

    fun interceptor(interceptor: OnPermissionInterceptor): XXPermissions = apply { this.interceptor = interceptor }

    /** The 26.x chain (permission(IPermission).description(..).request { granted, denied -> }). */
    fun description(description: OnPermissionDescription): ResultRequest {
        this.description = description
        return ResultRequest()
    }

    fun request(callback: OnPermissionCallback) {
        start { granted, denied, doNotAskAgain ->
            if (granted.isNotEmpty()) callback.onGranted(granted.toMutableList(), denied.isEmpty())
            if (denied.isNotEmpty()) callback.onDenied(denied.toMutableList(), doNotAskAgain)
        }
    }

    inner class ResultRequest {
        fun request(callback: OnPermissionResultCallback) {
            start { granted, denied, _ -> callback.onResult(granted.map(::NamedPermission), denied.map(::NamedPermission)) }
        }
    }

    private fun start(report: (granted: List<String>, denied: List<String>, doNotAskAgain: Boolean) -> Unit) {
        val requestList = permissions.toList()
        if (checkMode) warnUndeclared(requestList)
        val activity = findActivity(context)
        if (activity == null || requestList.all { granted(context, it) }) {
            val (granted, denied) = requestList.partition { granted(context, it) }
            report(granted, denied, false)
            return
        }
        val interceptor = interceptor ?: globalInterceptor
        val description = description
        val ask = Runnable {
            description?.onRequestPermissionStart(activity, requestList)
            PermissionFragment.request(activity, requestList.filterNot { granted(activity, it) }) {
                description?.onRequestPermissionEnd(activity, requestList)
                val (granted, denied) = requestList.partition { granted(activity, it) }
                interceptor?.onRequestPermissionEnd(activity, requestList, granted, denied)
                report(granted, denied, denied.any { !ActivityCompat.shouldShowRequestPermissionRationale(activity, it) })
            }
        }
        if (interceptor != null) interceptor.onRequestPermissionStart(activity, requestList, ask) else ask.run()
    }

    private fun findActivity(context: Context): FragmentActivity? {
        var c: Context? = context
        while (c is ContextWrapper) {
            if (c is FragmentActivity) return c
            c = c.baseContext
        }
        return null
    }

    /** Check mode: names each requested permission that the manifest does not declare. */
    @Suppress("DEPRECATION")
    private fun warnUndeclared(requestList: List<String>) {
        val declared = context.packageManager
            .getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions.orEmpty()
        // Check mode here only logs a warning for each permission the manifest leaves out;
        // XXPermissions in check mode throws an exception for such a permission instead.
        requestList.filterNot { it in declared }.forEach { Log.w("XXPermissions", "$it is not declared in AndroidManifest.xml") }
    }

    companion object {
        private var globalInterceptor: OnPermissionInterceptor? = null
        private var checkMode = false

        @JvmStatic
        fun with(context: Context): XXPermissions = XXPermissions(context)

        @JvmStatic
        fun setInterceptor(interceptor: OnPermissionInterceptor) {
            globalInterceptor = interceptor
        }

        @JvmStatic
        fun setCheckMode(checkMode: Boolean) {
            this.checkMode = checkMode
        }

        @JvmStatic
        fun isGranted(context: Context, vararg permissions: String): Boolean = permissions.all { granted(context, it) }

        @JvmStatic
        fun isGranted(context: Context, permissions: List<String>): Boolean = permissions.all { granted(context, it) }

        /** Opens this app's settings page (for the install-packages permission alone, its own page). */
        @JvmStatic
        fun startPermissionActivity(context: Context, vararg permissions: String) {
            val action = if (permissions.singleOrNull() == Permission.REQUEST_INSTALL_PACKAGES && Build.VERSION.SDK_INT >= 26) {
                Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES
            } else {
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            }
            val intent = Intent(action, Uri.fromParts("package", context.packageName, null))
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        internal fun granted(context: Context, permission: String): Boolean = when {
            permission == Permission.REQUEST_INSTALL_PACKAGES ->
                Build.VERSION.SDK_INT < 26 || context.packageManager.canRequestPackageInstalls()
            !permission.startsWith("android.permission.") && !defined(context, permission) -> true
            else -> ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        }

        private fun defined(context: Context, permission: String): Boolean = try {
            context.packageManager.getPermissionInfo(permission, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
