/*
 * Serializable data for showing a WeChat official-account QR code, together with the user's
 * current binding and unlock flags.
 */
package com.norbelia.total.interfacee.net

import java.io.Serializable

data class AGWeChatMPQRCodeData(
    val scene_str: String = "",
    val ticket: String = "",
    val qr_url: String = "",
    val show_url: String = "",
    val mp_account_name: String = "示例公众号",
    val user_id: String = "",
    val phone_number: String = "",
    val is_bound: Boolean = false,  // 是否已绑定
    val can_free_unlock: Boolean = false,  // 是否可以免费解锁
    val is_first_bind_valid: Boolean = true,  // 是否是第一个绑定的有效用户
    val qrcode_base64: String = "",
    val mp_app_id: String = "",
    val mp_account_id: String = "",
    val device_id: String = ""
) : Serializable {
    val isBound: Boolean get() = is_bound
}
