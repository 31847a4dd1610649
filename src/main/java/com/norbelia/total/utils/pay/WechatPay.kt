/*
 * Starts an in-app WeChat payment for an order. pay first needs a WeChat app id from AGPayUtils.
 * It then creates and registers the IWXAPI client with that id. It stops with a toast if the id is
 * empty or WeChat is not installed. Only after these checks does it build a PayReq from the
 * order's merchant id, prepay id, nonce, timestamp, package and sign. It sends the request on a
 * background thread.
 */
package com.norbelia.total.utils.pay

import android.app.Activity
import com.norbelia.total.R
import com.norbelia.total.bean.CourseSkuCodeDetail
import com.norbelia.total.interfacee.IAppPay
import com.norbelia.total.utils.LL
import com.hjq.toast.Toaster
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信支付
 */
class WechatPay(activity: Activity) : IAppPay {
    private val TAG = "WechatPay"
    private val mActivity: Activity = activity
    private lateinit var api: IWXAPI

    override fun pay(courseSkuCodeDetail: CourseSkuCodeDetail) {
        val weChatAppId = AGPayUtils.getWeChatAppId()
        if (weChatAppId.isEmpty()) {
            Toaster.show(R.string.wechat_config_faield)
            return
        }
        // api must be created here, before checkWeChatInstall runs, because that check reports
        // false while api is uninitialized.
        api = WXAPIFactory.createWXAPI(mActivity, weChatAppId, false)
        // 注册 appId
        api.registerApp(weChatAppId)

        // 判断是否安装微信客户端
        val isInstalled = checkWeChatInstall()
        if (!isInstalled) {
            Toaster.show(R.string.wechat_no_install)
            return
        }

        Thread {
            val payRequest = PayReq().apply {
                appId = weChatAppId
                partnerId = courseSkuCodeDetail.mch_id
                prepayId = courseSkuCodeDetail.prepay_id
                nonceStr = courseSkuCodeDetail.nonce_str
                timeStamp = courseSkuCodeDetail.timestamp
                packageValue = courseSkuCodeDetail.package_value
                sign = courseSkuCodeDetail.sign
            }

            LL.e(TAG, "req.appId" + payRequest.appId)
            LL.e(TAG, "req.partnerId" + payRequest.partnerId)
            LL.e(TAG, "req.prepayId" + payRequest.prepayId)
            LL.e(TAG, "req.nonceStr" + payRequest.nonceStr)
            LL.e(TAG, "req.timeStamp" + payRequest.timeStamp)
            LL.e(TAG, "req.packageValue" + payRequest.packageValue)
            LL.e(TAG, "req.sign" + payRequest.sign)

            api.sendReq(payRequest)
        }.start()
    }

    override fun result() {

    }

    private fun checkWeChatInstall(): Boolean {
        // The isInitialized guard makes a call made before pay has created api return false
        // instead of throwing UninitializedPropertyAccessException.
        return if (::api.isInitialized) api.isWXAppInstalled else false
    }
}
