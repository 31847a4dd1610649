package com.norbelia.total.ads

import com.norbelia.total.utils.AGAds
import com.norbelia.total.utils.AGPersonalizedUtils
import com.tencent.mmkv.MMKV

/** Ad settings. */
object AnGuoAds {

    /** shield = no (personalized) ads: stored for AGPersonalizedUtils and passed to the ad service. */
    fun personalizedSwitch(shield: Boolean) {
        MMKV.defaultMMKV().encode(AGPersonalizedUtils.KEY_AD_SHIELD, shield)
        AGAds.adService?.personalizedSwitch(shield)
    }
}
