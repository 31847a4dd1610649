/*
 * Gives access to a Gson instance that writes null fields as JSON null.
 */
package com.norbelia.total.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder

object JsonUtils {


    /**
     * The getter builds a new GsonBuilder-configured Gson on every access.
     */
    val jsonInit: Gson
        get() {
            val builder = GsonBuilder()
            //Json序列化：向服务器传递数据,Json反序列化：从服务器接收数据
            builder.serializeNulls()
            return builder.create()
        }
}
