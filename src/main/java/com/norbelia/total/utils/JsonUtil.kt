/*
 * toJson serialises with a new default Gson instance on each call.
 */
package com.norbelia.total.utils

import com.google.gson.Gson

abstract class JsonUtil {
    companion object {
        private val gson: Gson = Gson()
        fun toJson(obj: Any?): String {
            return Gson().toJson(obj)
        }
    }
}
