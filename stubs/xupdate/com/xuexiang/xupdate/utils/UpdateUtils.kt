// Stand-in for XUpdate's UpdateUtils (com.xuexiang.xupdate.utils): the installed version name from the PackageManager,
// or "" when it cannot be read.
package com.xuexiang.xupdate.utils

import android.content.Context
import android.content.pm.PackageManager

object UpdateUtils {
    @JvmStatic
    fun getVersionName(context: Context): String = try {
        @Suppress("DEPRECATION")
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }
}
