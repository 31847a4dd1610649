/*
 * Sends a course order to a payment path and reads the payment app ids from the channel
 * parameters. pay chooses the path by method type. Type 1 hands the order to AliPay. Type 2 opens
 * a hosted WeChat H5 page through AGWebPageUtils.openExternalUrl when the order carries an h5_url,
 * and otherwise falls back to the in-app WechatPay SDK flow. Any other type does nothing.
 * WechatPay and isConfigAppPay depend on the app-id getters, which return an empty string when a
 * parameter is empty.
 */
package com.norbelia.total.utils.pay

import android.app.Activity
import android.text.TextUtils
import com.norbelia.total.bean.CourseSkuCodeDetail
import com.norbelia.total.utils.AGChannelParamsUtils
import com.norbelia.total.utils.AGWebPageUtils
import com.norbelia.total.utils.LL
import com.norbelia.total.viewmodel.AGUserViewModel
import java.net.URLEncoder

object AGPayUtils {

    fun pay(
        activity: Activity,
        orderInfo: CourseSkuCodeDetail,
        payMethodType: Int,
        agUserViewModel: AGUserViewModel,
    ) {
        when (payMethodType) {

            // Alipay
            1 -> {
                AliPay(activity, agUserViewModel).pay(orderInfo)
            }

            // WeChat Pay
            2 -> {
                if (orderInfo.h5_url.isNotEmpty()) {

                    // The h5_url is URL-encoded in UTF-8 so that its own '?', '&' and '=' stay
                    // inside the single h5_url parameter of the hosted page.
                    val redirectUrl =
                        "https://pay.example/#/pay/wechat/h5?h5_url=" + URLEncoder.encode(
                            orderInfo.h5_url,
                            "UTF-8"
                        )

                    LL.e("AGPayUtils", "redirectUrl = $redirectUrl")

                    AGWebPageUtils.openExternalUrl(
                        activity,
                        redirectUrl
                    )
                } else {
                    WechatPay(activity).pay(orderInfo)
                }
            }

            else -> {

            }
        }
    }

    fun getWeChatAppId(): String {
        val payWechatAppId = AGChannelParamsUtils.getParams("pay_wechat_app_id")
        // A missing param yields an empty string.
        if (TextUtils.isEmpty(payWechatAppId)) {
            return ""
        }
        return payWechatAppId
    }

    fun getAliPayAppId(): String {
        val payAliPayAppId = AGChannelParamsUtils.getParams("pay_alipay_app_id")
        if (TextUtils.isEmpty(payAliPayAppId)) {
            return ""
        }
        return payAliPayAppId
    }

    fun isConfigAppPay(): Boolean {
        // True when either id is configured, so a set WeChat id with an empty Alipay id still
        // returns true.
        return getWeChatAppId().isNotEmpty() || getAliPayAppId().isNotEmpty()
    }

}
