/*
 * Formats an epoch-millisecond time as text with a caller-given SimpleDateFormat pattern, building
 * a new formatter on each call that uses the default locale and time zone.
 */
package com.norbelia.total.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Formatter
import java.util.Locale

/**
 * 时间工具类
 */
object AGTimeUtils {

    private var sFormatBuilder = StringBuilder()

    private var sFormatter: Formatter = Formatter(sFormatBuilder, Locale.getDefault())


    private var PATTERN1 = "yyyy-MM-dd HH:mm:ss"
    private var PATTERN2 = "yyyy_MM_dd_HH_mm_ss"

    fun formatTime(time: Long, pattern: String): String {
        val format = SimpleDateFormat(pattern)
        val date = Date(time)
        return format.format(date)
    }
}
