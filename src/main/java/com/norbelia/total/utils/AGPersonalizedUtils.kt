/*
 * Stores two user switches in the default MMKV instance: push defaults to on, and ads count as on
 * unless the ad-shield key is true.
 */
package com.norbelia.total.utils

import com.norbelia.total.ads.AnGuoAds
import com.tencent.mmkv.MMKV

/**
 * 个性化开关工具类
 * 用于管理推荐内容推送和广告屏蔽开关
 */
object AGPersonalizedUtils {

    const val KEY_PERSONALIZED_PUSH = "personalized_push_enabled"
    const val KEY_AD_SHIELD = "ad_shield"

    /**
     * 检查推荐内容推送是否开启（默认开启）
     * @return true=开启，false=关闭
     */
    fun isPersonalizedPushEnabled(): Boolean {
        val mmkv = MMKV.defaultMMKV()
        return mmkv.decodeBool(KEY_PERSONALIZED_PUSH, true)
    }

    /**
     * 设置推荐内容推送开关
     * @param enabled true=开启，false=关闭
     */
    fun setPersonalizedPushEnabled(enabled: Boolean) {
        val mmkv = MMKV.defaultMMKV()
        mmkv.encode(KEY_PERSONALIZED_PUSH, enabled)
    }

    /**
     * 检查广告是否开启（默认开启）
     * @return true=开启广告，false=关闭广告
     */
    fun isPersonalizedAdsEnabled(): Boolean {
        val mmkv = MMKV.defaultMMKV()
        // The stored key means shielding, so the result is inverted; an absent key reads false and
        // ads count as enabled.
        return !mmkv.decodeBool(KEY_AD_SHIELD, false)
    }

    /**
     * 设置广告展示开关（UI 用，语义：是否展示广告）
     * @param show true=展示广告，false=关闭广告
     */
    fun setPersonalizedAdsEnabled(show: Boolean) {
        // Passes the inverted value to AnGuoAds, matching the shield meaning that the reader above
        // inverts.
        AnGuoAds.personalizedSwitch(!show)
    }
}
