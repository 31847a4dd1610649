// Stand-in for the maker's ads module (com.norbelia.ads, not in the tree; an ad service is not rebuilt): banner and
// full-screen ads load nothing, so the containers stay empty.
package com.norbelia.ads.utils

import android.app.Activity
import android.widget.FrameLayout

object AnguoAds {
    fun showBannerAd(activity: Activity, container: FrameLayout, codeId: String, marginDp: Int) {
        container.removeAllViews()
    }

    fun loadExcitationFullAD(activity: Activity) {}
}
