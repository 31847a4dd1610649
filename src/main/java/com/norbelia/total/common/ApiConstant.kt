package com.norbelia.total.common

import com.norbelia.total.AGBase
import com.norbelia.total.bean.AdminParams
import com.norbelia.total.utils.AnGuoParams

object ApiConstant {
    /**
     * Built on first access of ApiConstant, so AGBase.mContext must already be set.
     */
    val APP_SHARE_URL =
        "https://vendor.example/#/detail/" + AGBase.mContext.packageName

    /** This app's record from the server (admin params), null until they were loaded once. */
    val APP_INFOS: AdminParams?
        get() = AnGuoParams.getNetWorkParams()

    /** Pangle ads are on only when the server gives this app a Pangle app id. */
    val INIT_AD_APPID_PANGOLIN: Boolean
        get() = !APP_INFOS?.pangolin_app_id.isNullOrEmpty()
}
