/*
 * Turns epoch millisecond timestamps into date strings, either with one fixed full pattern in the
 * default locale or with a pattern chosen from the DatePattern enum in the China locale.
 */
package com.norbelia.total.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object AGDateUtil {

    fun toFormattedDate(l: Long): String {
        // A new formatter is made on each call because SimpleDateFormat instances are not
        // thread-safe; output follows the device's default time zone, so 0 gives "1970-01-01
        // 00:00:00" under UTC.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

        val date = Date(l) // l方法参数是long类型，为时间戳
        return sdf.format(date)
    }

    fun stamptoStringDate(
        dateString: String, // 毫秒时间戳
        pattern: DatePattern
    ): String {
        val format = SimpleDateFormat(pattern.value, Locale.CHINA)
        // The timestamp arrives as text; a non-numeric string throws NumberFormatException, while
        // "0" with ONLY_DAY gives "1970-01-01" under UTC.
        val thatTimeStamp = dateString.toLong()
        val thatTime = Date(thatTimeStamp)
        return format.format(thatTime)
    }

    /**
     * Each constant overrides the abstract value with a SimpleDateFormat pattern read by
     * stamptoStringDate; ONLY_HOUR_MINUTE prints "13:05" for five past one in the afternoon.
     */
    enum class DatePattern() {
        ALL_TIME {
            override val value: String
                get() = "yyyy-MM-dd HH:mm:ss"
        },
        ONLY_MONTH {
            override val value: String
                get() = "yyyy-MM"
        },
        ONLY_DAY {
            override val value: String
                get() = "yyyy-MM-dd"
        },
        ONLY_HOUR {
            override val value: String
                get() = "yyyy-MM-dd HH"
        },
        ONLY_MINUTE {
            override val value: String
                get() = "yyyy-MM-dd HH:mm"
        },
        ONLY_MONTH_DAY {
            override val value: String
                get() = "MM-dd"
        },
        ONLY_MONTH_SEC {
            override val value: String
                get() = "MM-dd HH:mm"
        },
        ONLY_TIME {
            override val value: String
                get() = "HH:mm:ss"
        },

        ONLY_HOUR_MINUTE {
            override val value: String
                get() = "HH:mm"
        };

        abstract val value: String
    }
}
