package com.norbelia.total.utils

import com.norbelia.total.bean.AdminParams
import com.google.gson.Gson
import com.tencent.mmkv.MMKV

object AnGuoParams {

    fun setParams(adminParams: AdminParams) {
        MMKVUtils.put(AG_NET_PARAMS, adminParams)
    }

    /**
     * Expects the value under AG_NET_PARAMS to be AdminParams JSON.
     */
    fun getNetWorkParams(): AdminParams? {
        val json = MMKVUtils.getString(AG_NET_PARAMS)
        // Returns null for a missing or empty value without parsing.
        if (json.isNullOrEmpty()) return null
        // Malformed JSON makes Gson throw JsonSyntaxException.
        return Gson().fromJson(json, AdminParams::class.java)
    }
}
