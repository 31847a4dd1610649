package com.norbelia.total.utils

import com.google.gson.Gson
import com.tencent.mmkv.MMKV

object MMKVUtils {
    /**
     * Values are stored as JSON text, so get must be passed the matching class.
     */
    fun put(key: String, value: Any?): Boolean {
        return MMKV.defaultMMKV().encode(key, Gson().toJson(value))
    }


    operator fun get(key: String?, clazz: Class<*>?): Any? {
        val values = MMKV.defaultMMKV().decodeString(key)
        // A missing or empty key reads as null.
        if (values.isNullOrEmpty()) {
            return null
        }
        return Gson().fromJson<Any>(values, clazz)
    }

}
