/*
 * Picks one of a numbered set of string resources at random by building its name, e.g. "tip" with
 * the defaults looks up tip1 to tip10; a name that does not exist makes getString throw.
 */
package com.norbelia.total.utils

import android.content.Context
import kotlin.random.Random

/**
 * 随机获取字符串资源工具类
 */
object AGStringUtils {

    fun getRandomStr(context: Context, str: String, start: Int = 1, range: Int = 10): String {
        val randomNumber = Random.nextInt(range) + start // 生成 start 到 start + range - 1 之间的随机数
        val resourceId = context.resources.getIdentifier(str + randomNumber, "string", context.packageName)
        val randomQuote = context.getString(resourceId)
        return randomQuote
    }
}
