/*
 * Returns the absolute path of the app's cache directory for the given Context.
 */
package com.norbelia.total.plat.plat11

import android.content.Context

object TargetElevenFile {

    /**
     * 获取应用缓存目录的绝对路径
     */
    fun getCachePath(context: Context): String {
        return context.cacheDir.absolutePath
    }
}
