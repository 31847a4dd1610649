/*
 * Property delegate that stores one value under a fixed key in the default MMKV instance. The type
 * branch is chosen from defaultValue when reading and from the written value when writing, so only
 * String, Float, Int and Boolean work; anything else, including a null default, throws
 * IllegalArgumentException.
 */
package com.norbelia.total.utils

import com.tencent.mmkv.MMKV
import kotlin.reflect.KProperty

class MMKVDelegate<T>(private val key: String, private val defaultValue: T) {

    @Suppress("UNCHECKED_CAST")
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val kv = MMKV.defaultMMKV()
        return when(defaultValue) {
            is String -> kv.decodeString(key, defaultValue) as T
            is Float -> kv.decodeFloat(key, defaultValue) as T
            is Int -> kv.decodeInt(key, defaultValue) as T
            is Boolean -> kv.decodeBool(key, defaultValue) as T
            else -> throw IllegalArgumentException("Unsupported type")
        }
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val kv = MMKV.defaultMMKV()
        when(value)  {
            is String -> kv.encode(key, value)
            is Float -> kv.encode(key, value)
            is Int -> kv.encode(key, value)
            is Boolean -> kv.encode(key, value)
            else -> throw IllegalArgumentException("Unsupported type")
        }
    }
}
