package com.norbelia.total.utils

import android.app.Application
import android.content.Context
import java.io.FileNotFoundException
import java.util.Locale

/**
 * 文件工具
 */
object AGFileUtils {

    /** Deletes log and crash files older than 7 days (same folders as KKBFileUtils). */
    fun deleteOldLogFile(application: Application) {
        KKBFileUtils.deleteOldLogFile(application)
    }

    /** 1536 -> "1.50 KB"; below 1 KB in bytes. */
    fun formatBytes(bytes: Long): String {
        if (bytes < 1024) return "$bytes B"
        val units = arrayOf("KB", "MB", "GB", "TB")
        var value = bytes / 1024.0
        var i = 0
        while (value >= 1024 && i < units.size - 1) {
            value /= 1024
            i++
        }
        return String.format(Locale.getDefault(), "%.2f %s", value, units[i])
    }

    /** Text of an asset file, or null when there is no such asset. */
    fun readLocalFile2Text(context: Context, fileName: String): String? = try {
        context.assets.open(fileName).bufferedReader().use { it.readText() }
    } catch (e: FileNotFoundException) {
        null
    }
}
