package com.norbelia.total.utils

import androidx.fragment.app.FragmentActivity
import com.norbelia.total.R
import com.norbelia.total.interfacee.IAdService
import com.hjq.toast.Toaster
import kotlin.jvm.functions.Function1

/**
 * Ads through the registered IAdService. Without one there is no ad to show, so no reward is
 * given and the user is told so.
 */
object AGAds {
    var adService: IAdService? = null

    /** onReward runs only after an ad was watched to its reward. */
    fun showRewardAD(activity: FragmentActivity, onReward: () -> Unit) {
        val service = adService
        if (service == null) {
            Toaster.show(R.string.ag_ad_unavailable)
            return
        }
        service.rewardAd(activity, object : Function1<Any?, Unit> {
            override fun invoke(p1: Any?) = onReward()
        })
    }
}
