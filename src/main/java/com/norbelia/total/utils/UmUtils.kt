/*
 * Starts Umeng analytics and reports which store channel the build targets. The channel and the
 * app key are read from manifest metadata through the application context each time they are
 * accessed.
 */
package com.norbelia.total.utils

import android.content.Context
import com.norbelia.total.AGBase
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.commonsdk.utils.UMUtils

object UmUtils {

    fun init(context: Context, debug: Boolean) {
        UMConfigure.setLogEnabled(debug)

        // The last argument, the push secret, is passed as null.
        UMConfigure.init(
            context,
            umKey,
            UMUtils.getChannel(context),
            UMConfigure.DEVICE_TYPE_PHONE,
            null
        )

        // Umeng crash collection is turned off in debug builds and on otherwise.
        MobclickAgent.setCatchUncaughtExceptions(!debug)
    }


    /**
     * Each channel check is an exact, case-sensitive comparison with the UMENG_CHANNEL metadata,
     * so a value of "Huawei" would not match.
     */
    fun isHuaWei(): Boolean {
        return "huawei" == umChannel
    }

    fun isVivo(): Boolean {
        return "vivo" == umChannel
    }

    fun isYYB(): Boolean {
        return "yyb" == umChannel
    }

    fun isOppo(): Boolean {
        return "oppo" == umChannel
    }

    fun isXiaomi(): Boolean {
        return "xiaomi" == umChannel
    }

    fun isHonor(): Boolean {
        return "honor" == umChannel
    }

    fun isGoogle(): Boolean {
        return "google" == umChannel
    }


    /** The app's name as the launcher shows it. */
    fun getRealAppName(context: Context): String = AppUtils.getAppName(context)

    /**
     * 获取友盟channel
     */
    val umChannel: String
        get() = ManifestUtils.getMetadata(AGBase.mContext, "UMENG_CHANNEL")

    /**
     * 获取友盟key
     */
    val umKey: String
        get() = ManifestUtils.getMetadata(AGBase.mContext, "UMENG_APPKEY")


}
