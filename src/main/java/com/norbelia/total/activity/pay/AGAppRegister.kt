/*
 * Registers the WeChat app id from AGPayUtils with the WeChat SDK whenever any broadcast arrives,
 * and does nothing if that id is null or empty.
 */
package com.norbelia.total.activity.pay

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.norbelia.total.utils.LL
import com.norbelia.total.utils.pay.AGPayUtils
import com.tencent.mm.opensdk.openapi.WXAPIFactory

abstract class AGAppRegister : BroadcastReceiver() {

    private val TAG = "AGAppRegister"

    override fun onReceive(context: Context, intent: Intent) {
        val appId = AGPayUtils.getWeChatAppId()
        if (appId.isNullOrEmpty()) {
            return
        }
        // The false argument turns off the SDK's signature check.
        val api = WXAPIFactory.createWXAPI(context, appId, false)
        LL.e(TAG, "reg wechat" )
        api.registerApp(appId)
    }
}
