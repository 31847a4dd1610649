/*
 * Resolves named channel settings by preferring a non-empty value from the params
 * AnGuoParams.getNetWorkParams returns, and otherwise falling back to a bundled string resource
 * with its spaces removed; isChannelPackageName builds its check on two such lookups.
 */
package com.norbelia.total.utils

import com.norbelia.total.AGBase
import com.norbelia.total.R
import com.norbelia.total.bean.AdminParams

object AGChannelParamsUtils {

    /**
     * Each key maps to its fallback string resource and a getter that reads the matching field
     * from AdminParams.
     */
    private val paramMap = mapOf<String, Pair<Int, (AdminParams) -> String?>>(
        "qq_hulian_app_id" to (R.string.qq_hulian_app_id to { it.qq_hulian_app_id }),
        "pay_wechat_app_id" to (R.string.pay_wechat_app_id to { it.pay_wechat_app_id }),
        "pay_alipay_app_id" to (R.string.pay_alipay_app_id to { it.pay_alipay_app_id }),
        "sub_channel_id" to (R.string.sub_channel_id to { it.sub_channel_id }),
        "main_package_name" to (R.string.main_package_name to { it.main_package_name }),
        "registration_number" to (R.string.registration_number to { it.registration_number }),
        "um_sdk_auth_info" to (R.string.um_sdk_auth_info to { it.um_sdk_auth_info })
    )

    fun getParams(paramName: String): String {
        val netWorkParams: AdminParams? = AnGuoParams.getNetWorkParams()
        // An unknown name throws instead of returning an empty string.
        val (stringResId, getter) = paramMap[paramName]
            ?: throw IllegalArgumentException("No mapping found for parameter: $paramName")
        val networkValue: String? = netWorkParams?.let { getter(it) }
        return if (!networkValue.isNullOrEmpty()) {
            networkValue
        } else {
            // The fallback loses every space, so a resource reading "12 34" yields "1234".
            AGBase.mContext.getString(stringResId).replace(" ", "")
        }
    }

    fun isChannelPackageName(): Boolean {
        val subChannelIdStr = getParams("sub_channel_id")
        val mainPackageName = getParams("main_package_name")
        // The && chain stops before toInt when the id is empty; a non-numeric id still throws
        // NumberFormatException.
        return subChannelIdStr.isNotEmpty() &&
                subChannelIdStr.toInt() > 0 &&
                mainPackageName.isNotEmpty()
    }
}
