/*
 * Persists the login token in the default MMKV instance under one key; the token property forwards
 * every read and write there.
 */
package com.norbelia.total.bean

import com.tencent.mmkv.MMKV

object TokenManager {

    private const val TOKEN_KEY = "user_token"

    /**
     * JvmName keeps the property's JVM accessors from clashing with getToken and setToken.
     */
    @get:JvmName("tokenValue")
    @set:JvmName("tokenValue")
    var token: String
        get() = getToken()
        set(value) = setToken(value)

    fun setToken(newToken: String) {
        MMKV.defaultMMKV().encode(TOKEN_KEY,newToken)
    }

    fun getToken(): String {
        // Returns an empty string when no token is stored.
        return MMKV.defaultMMKV().decodeString(TOKEN_KEY)?: ""
    }

    fun clearToken() {
        MMKV.defaultMMKV().removeValueForKey(TOKEN_KEY)
    }
}
