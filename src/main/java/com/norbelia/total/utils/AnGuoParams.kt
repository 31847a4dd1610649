package com.norbelia.total.utils

import com.norbelia.total.AGBase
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

    /**
     * True once the server's params for this app are stored and the version it has published is
     * not older than this build; a newer build is still in market review, which hides the
     * rating row and ads.
     */
    fun getNetParamsByChannelAndServiceVersion(): Boolean {
        val params = getNetWorkParams() ?: return false
        val serverVersion = params.version_code.toLongOrNull() ?: return false
        return AppUtils.getVersionCode(AGBase.mContext) <= serverVersion
    }
}
