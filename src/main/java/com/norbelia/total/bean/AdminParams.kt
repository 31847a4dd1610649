/*
 * Holds one app's settings as a single immutable value: identity and version details, download
 * links, ad unit ids for two ad networks, payment and login app ids, subscription prices and
 * feature switches. Gson matches JSON keys to property names as written, except open_help, which
 * fills openHelp. Implementing Serializable lets a whole instance go through Java serialization.
 */
package com.norbelia.total.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Being a data class, equality, hashCode and copy cover every constructor property. Only the last
 * five parameters have defaults, so Kotlin callers must pass all the others.
 */
data class AdminParams(
    val alias: String,
    val registration_number: String,
    val um_sdk_auth_info: String,
    val um_app_key: String,
    val id: String,
    val name: String,
    val package_name: String,
    val params: String,
    val json_params: String,
    val version_code: String,
    val version_name: String,
    val app_desc: String,
    val logo_url: String,
    val down_app_url: String,
    @SerializedName("open_help")
    val openHelp: Int,
    val update_str: String,
    val pangolin_app_id: String,
    val pangolin_open_screen_id: String,
    val pangolin_excitation_id: String,
    val pangolin_banner_id: String,
    val pangolin_new_insert_id: String,
    val admob_app_id: String,
    val admob_banner_id: String,
    val admob_interstitial_id: String,
    val admob_rewarded: String,
    val admob_app_open: String,
    val apk_file_size: Long,
    val propaganda: String,
    val classification: String,
    val app_market_desc: String,
    val permission_description: String,
    val upload_time: String,
    /**
     * 支付宝
     */
    val pay_alipay_app_id: String,

    /**
     * 微信
     */
    val pay_wechat_app_id: String,


    val qq_hulian_app_id: String,

    val month_price_1: Double,
    val month_price_3: Double,
    val month_price_12: Double,
    val permanent_price: Double,
    /**
     * 续期url
     */
    val url_continuous_renewal: String,

    val vip_membership_privileges: String,
    val integral_privileges: String,
    val startup_strategy: Int,
    val sub_channel_id: String = "",
    val main_package_name: String = "",
    val supportWechatLogin: Boolean = false,
    val track_switch: Int = 0,
    val help_url: String = ""
) : Serializable
