/*
 * Converts between objects, maps and JSON text with Gson. Most helpers build a fresh Gson from
 * jsonInit, which writes null fields instead of dropping them, while the list helper uses a
 * default Gson that omits them.
 */
package com.norbelia.total.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import java.util.LinkedList

/**
 * json 处理工具类
 */
object GsonUtils {

    /**
     * json反序列化初始化
     *
     * @return 解析器
     */
    val jsonInit: Gson
        get() {
            val builder = GsonBuilder()
            builder.serializeNulls()
            return builder.create()
        }

    /**
     * 把Java数组转成json数据
     *
     * @return 转化之后的数据
     */
    fun <T> getJsonByListBean(beanList: ArrayList<T>): String {
        val type = object : TypeToken<ArrayList<T>>() {}.type
        val list = LinkedList<T>()
        list.addAll(beanList)
        return Gson().toJson(list, type)
    }

    //将数据map转Bean
    inline fun <reified T> mapToBean(data: Map<String, Any>): T {
        val gson = jsonInit
        // The map goes through JSON text, so its keys must match T's field names and values are
        // converted by Gson's own rules, for example a number into an Int field.
        val json = gson.toJson(data)
        return gson.fromJson(json, T::class.java)
    }

    /**
     * 是json类型
     *
     * @param json json字符串
     * @return 是否是json
     */
    fun isJSON(json: String): Boolean {
        return try {
            // Only a JSON object passes; an array such as "[1]" or plain text makes the
            // constructor throw, so the result is false.
            JSONObject(json)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 把javabean转成json
     *
     * @param t 数据
     * @param <T> 类型
     * @return 返回json
     */
    fun <T> beanToJson(t: T): String {
        val gson = jsonInit
        return try {
            // Any serialization failure yields the empty object "{}" rather than an exception.
            gson.toJson(t)
        } catch (e: Exception) {
            "{}"
        }
    }

    /**
     * 把字符串转成JavaBean
     */
    inline fun <reified T> strToBean(json: String): T? {
        val gson = jsonInit
        return gson.fromJson(json, T::class.java)
    }
}
