package com.norbelia.total.common

import com.norbelia.total.AGBase

object ApiConstant {
    /**
     * Built on first access of ApiConstant, so AGBase.mContext must already be set.
     */
    val APP_SHARE_URL =
        "https://vendor.example/#/detail/" + AGBase.mContext.packageName
}
