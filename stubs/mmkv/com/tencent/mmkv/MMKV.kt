// Stand-in for MMKV (com.tencent.mmkv): the real store needs libmmkv.so, an Android-only native library. Here an
// MMKV is a SharedPreferences file of the Context given to initialize ("mmkv" for the default instance); every
// write is committed at once.
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences

class MMKV private constructor(private val prefs: SharedPreferences) {

    fun encode(key: String, value: Boolean): Boolean = prefs.edit().putBoolean(key, value).commit()
    fun encode(key: String, value: Int): Boolean = prefs.edit().putInt(key, value).commit()
    fun encode(key: String, value: Long): Boolean = prefs.edit().putLong(key, value).commit()
    fun encode(key: String, value: Float): Boolean = prefs.edit().putFloat(key, value).commit()
    fun encode(key: String, value: String?): Boolean = prefs.edit().putString(key, value).commit()

    fun decodeBool(key: String, defaultValue: Boolean = false): Boolean = prefs.getBoolean(key, defaultValue)
    fun decodeInt(key: String, defaultValue: Int = 0): Int = prefs.getInt(key, defaultValue)
    fun decodeLong(key: String, defaultValue: Long = 0L): Long = prefs.getLong(key, defaultValue)
    fun decodeFloat(key: String, defaultValue: Float = 0f): Float = prefs.getFloat(key, defaultValue)
    fun decodeString(key: String?, defaultValue: String? = null): String? = prefs.getString(key, defaultValue)

    // SharedPreferences-style reads and removal, as MMKV also offers them.
    fun getBoolean(key: String, defValue: Boolean): Boolean = prefs.getBoolean(key, defValue)
    fun getString(key: String, defValue: String?): String? = prefs.getString(key, defValue)
    fun remove(key: String): MMKV = apply { removeValueForKey(key) }

    fun removeValueForKey(key: String) {
        prefs.edit().remove(key).commit()
    }

    companion object {
        @Volatile
        private var appContext: Context? = null

        @JvmStatic
        fun initialize(context: Context) {
            appContext = context.applicationContext ?: context
        }

        @JvmStatic
        fun defaultMMKV(): MMKV {
            val context = checkNotNull(appContext) { "You should Call MMKV.initialize() first." }
            return MMKV(context.getSharedPreferences("mmkv", Context.MODE_PRIVATE))
        }
    }
}
