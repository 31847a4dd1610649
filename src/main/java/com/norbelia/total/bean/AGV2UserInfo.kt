/*
 * Holds one user's profile as a serializable data class, with helpers that read VIP state from
 * vip_expiry_time, counted in seconds. In that field -1 means permanent VIP and 0 means not VIP.
 * getNickNameColor and getVipStatusMessage look up colors and strings through AGBase.mContext, so
 * that context must be set before either is called.
 */
package com.norbelia.total.bean

import android.content.Context
import com.norbelia.total.AGBase
import com.norbelia.total.R
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class AGV2UserInfo(
    var user_id: String = "",
    var phone_number: String = "",
    var area_code: String = "",
    var nickname: String = "",
    var avatar: String = "",
    var package_name: String = "",
    var vip_expiry_time: Long = 0,
    var created_at: String = "",
    var updated_at: String = "",
    var email: String = "",
    var password: String = ""
): Serializable {

    fun getFormatPhone(): String {
        var lastStr = phone_number
        // Masks the middle four of eleven digits, e.g. area_code "+86" and "13812345678" give "+86
        // 138****5678"; shorter numbers stay unmasked.
        lastStr  = lastStr.replace(Regex("(\\d{3})\\d{4}(\\d{4})"), "$1****$2")
        return "$area_code $lastStr"
    }


    fun isVip(): Boolean {
        // Both sides are in seconds; the permanent check is needed because -1 is never later than
        // now.
        return vip_expiry_time > System.currentTimeMillis() / 1000 ||  isPermanentVIP()
    }


    fun isPermanentVIP(): Boolean {
        return vip_expiry_time == -1L
    }

    /** password 为 "1" 表示已设置密码 */
    fun hasPassword(): Boolean = password.isNotEmpty()


    /**
     *  获取vip 颜色
     */
    fun getNickNameColor(isDarkTheme: Boolean = false): Int {

        // Checked before isVip because isVip is also true for permanent members, which need their
        // own color.
        if (isPermanentVIP()) {
            return AGBase.mContext.resources.getColor(R.color.permanent_vip_color)
        }

        if (isVip()) {
            return AGBase.mContext.resources.getColor(R.color.vip_color)
        }
        // Non-VIP users fall back to a color chosen by theme.
        if (isDarkTheme){
            return AGBase.mContext.resources.getColor(R.color.color_white)
        }
        return AGBase.mContext.resources.getColor(R.color.color_black)
    }



    fun getVipStatusMessage(): String {
        val currentTime = System.currentTimeMillis()
        val context: Context = AGBase.mContext
        // vip_expiry_time is stored in seconds
        val expiryMillis = vip_expiry_time * 1000
        return when {
            vip_expiry_time == 0L -> {
                context.getString(R.string.not_vip)
            }
            vip_expiry_time == -1L -> {
                context.getString(R.string.permanent_vip)
            }
            // 0 and -1 are already handled above; other negative values, or an expiry equal to the
            // current millisecond, reach the else branch and return an empty string.
            0 <= expiryMillis && expiryMillis < currentTime -> {
                context.getString(R.string.vip_expired)
            }
            expiryMillis > currentTime -> {
                val date = Date(expiryMillis)
                // Uses the device's default locale and time zone.
                val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                val formattedDate = formatter.format(date)
                context.getString(R.string.vip_valid_until) + " " + formattedDate
            }
            else -> {
                ""
            }
        }
    }
}
