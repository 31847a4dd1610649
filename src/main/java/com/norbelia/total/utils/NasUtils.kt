/*
 * Builds a unique upload path from a prefix, the user id, a second-resolution timestamp and a
 * random UUID.
 */
package com.norbelia.total.utils

import com.norbelia.total.AGBase
import java.util.UUID

object NasUtils {

    fun getFileName(preFix: String, endFix: String, isAngouPackageName: Boolean): String {
        val userId = AGV2UserUtils.getLoginParams()?.user_id ?: "guest"
        val tempTime = System.currentTimeMillis()
        val timeStr = AGTimeUtils.formatTime(tempTime, "yyyy-MM-dd-HH-mm-ss")
        val uuid = UUID.randomUUID().toString()
        // 获取当前包名并将所有的 . 替换为 _
        val packageName = AGBase.mContext.packageName?.replace('.', '_') ?: "default_package"
        val packagePath = if (isAngouPackageName) "/$packageName" else ""
        // Slashes are trimmed from both ends of preFix. For example, "/img/", "png", flag true,
        // package a.b and user 7 give img/a_b/user_7/<time>/<uuid>.png. Without a login, the
        // segment becomes user_guest.
        return "${preFix.trim('/')}${packagePath}/user_$userId/$timeStr/$uuid.${endFix}"

    }

}
