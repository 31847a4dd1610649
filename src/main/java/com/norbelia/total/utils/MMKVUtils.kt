package com.norbelia.total.utils

import com.google.gson.Gson
import com.tencent.mmkv.MMKV

/** MMKV key of the signed-in user's info (AGV2UserInfo JSON). */
const val AG_V2_LOGIN_PARAMS = "ag_v2_login_params"

/** MMKV key of the admin params from the server (AdminParams JSON). */
const val AG_NET_PARAMS = "ag_net_params"

object MMKVUtils {
    /**
     * Values are stored as JSON text, so get must be passed the matching class.
     */
    fun <T> put(key: String, value: T): Boolean {
        return MMKV.defaultMMKV().encode(key, Gson().toJson(value))
    }


    operator fun <T> get(key: String?, clazz: Class<T>): T? {
        val values = MMKV.defaultMMKV().decodeString(key)
        // A missing or empty key reads as null.
        if (values.isNullOrEmpty()) {
            return null
        }
        return Gson().fromJson(values, clazz)
    }

    /** The stored text (JSON as put wrote it), or null. */
    fun getString(key: String): String? = MMKV.defaultMMKV().decodeString(key)

}
