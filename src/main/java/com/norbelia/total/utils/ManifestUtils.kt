/*
 * Reads a value from the application's manifest meta-data, returning an empty string when it is
 * absent.
 */
package com.norbelia.total.utils

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager

object ManifestUtils {

    /**
     * 获取清单文件中设置的key值
     */
    fun getMetadata(context: Context, key: String?): String {
        try {
            val packageManager: PackageManager = context.packageManager
            // GET_META_DATA is needed, because without it metaData comes back null.
            val applicationInfo: ApplicationInfo = packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            applicationInfo.metaData?.let {
                if (it.size() > 0 && it.containsKey(key)) {
                    // A non-string value, such as an integer, is returned as its toString text.
                    return it[key].toString()
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        // An empty string is returned when there is no meta-data, when the key is absent, or when
        // the package lookup fails.
        return ""
    }

}
