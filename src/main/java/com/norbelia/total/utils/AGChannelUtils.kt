/*
 * Works out the app's distribution channel and offers yes/no checks against fixed lowercase
 * channel names. getChannel tries three sources in order and returns the first that is non-empty,
 * falling back to "anguo". Each isX helper calls getChannel again, so every check reads the
 * sources afresh.
 */
package com.norbelia.total.utils

import com.norbelia.total.AGBase
import com.tencent.vasdolly.helper.ChannelReaderUtil

object AGChannelUtils {

    fun getChannel(): String {
        // When AGBase.mContext is null, no source is read and the fallback is returned.
        AGBase.mContext?.let {

            // The value from ChannelReaderUtil comes first; null or empty moves on to the
            // AG_CHANNEL meta-data, then to UMENG_CHANNEL.
            val channel = ChannelReaderUtil.getChannel(it)
            if (!channel.isNullOrEmpty()) {
                return channel
            }
            val agChannel = ManifestUtils.getMetadata(it, "AG_CHANNEL")
            if (!agChannel.isNullOrEmpty()) {
                return agChannel
            }
            val umengChannel = ManifestUtils.getMetadata(it, "UMENG_CHANNEL")
            if (!umengChannel.isNullOrEmpty()) {
                return umengChannel
            }
        }
        // This is the same string isAnGuo compares against, so an app with no channel set counts
        // as that channel.
        return "anguo"
    }

    @Deprecated("use getChannel()")
    fun getUmChannel(): String {
        return getChannel()
    }

    fun isHuaWei(): Boolean {
        return "huawei" == getChannel()
    }

    fun isVivo(): Boolean {
        return "vivo" == getChannel()
    }

    fun isYYB(): Boolean {
        return "yyb" == getChannel()
    }

    fun isOppo(): Boolean {
        return "oppo" == getChannel()
    }

    fun isXiaomi(): Boolean {
        return "xiaomi" == getChannel()
    }

    fun isBaidu(): Boolean {
        return "baidu" == getChannel()
    }

    fun isHonor(): Boolean {
        return "honor" == getChannel()
    }

    fun isSanliuling(): Boolean {
        return "sanliuling" == getChannel()
    }

    fun isWandoujia(): Boolean {
        return "wandoujia" == getChannel()
    }

    fun isAnGuo(): Boolean {
        return "anguo" == getChannel()
    }

    fun isGoogle(): Boolean {
        return "google" == getChannel()
    }

    fun isSamsung(): Boolean {
        return "samsung" == getChannel()
    }
}
