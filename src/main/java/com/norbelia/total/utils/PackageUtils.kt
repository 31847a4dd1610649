package com.norbelia.total.utils

import android.app.Activity

/**
 * 应用包工具
 */
object PackageUtils {

    /** Starts the launch activity of an installed app; false when it has none. */
    fun openPackage(activity: Activity, packageName: String): Boolean {
        val intent = activity.packageManager.getLaunchIntentForPackage(packageName) ?: return false
        activity.startActivity(intent)
        return true
    }
}
