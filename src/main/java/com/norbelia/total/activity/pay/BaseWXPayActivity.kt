/*
 * Receives WeChat payment results and closes the screen with a toast matching the outcome. The
 * incoming intent is passed to the WeChat API both on creation and on each new intent, and the SDK
 * then calls back onReq or onResp here. The user view model is refreshed after a successful
 * payment, and the activity finishes only once that refresh reports back.
 */
package com.norbelia.total.activity.pay

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.norbelia.total.R
import com.norbelia.total.utils.LL
import com.norbelia.total.utils.pay.AGPayUtils
import com.norbelia.total.viewmodel.AGUserViewModel
import com.norbelia.total.viewmodel.AGVIpViewModel
import com.hjq.toast.Toaster
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AppCompatActivity::class)
abstract class BaseWXPayActivity : Hilt_BaseWXPayActivity(), IWXAPIEventHandler {

    private val TAG = "AGWXPayEntryActivity"
    /**
     * Stays uninitialized when no app id is configured, so onNewIntent checks it before use.
     */
    lateinit var api: IWXAPI
    private val mVipViewModel: AGVIpViewModel by viewModels()
    val mUserViewModel: AGUserViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
    }

    private fun initData() {
        val appId = AGPayUtils.getWeChatAppId()
        // Without an app id no API is created, no response is ever delivered, and so nothing here
        // finishes the activity.
        if (appId.isNullOrEmpty()) {
            return
        }
        api = WXAPIFactory.createWXAPI(this, appId)
        api.handleIntent(intent, this)


        mUserViewModel.userLiveData.observe(this) {

        }

    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Storing the new intent makes getIntent return it for the handleIntent call below.
        setIntent(intent)
        if (this::api.isInitialized) {
            api.handleIntent(getIntent(), this)
        }
    }


    /**微信发送的请求将回调到onReq方法
     * **/
    override fun onReq(baseReq: BaseReq) {
        LL.e(TAG, "baseReq $baseReq")

    }

    /**发送到微信请求的响应结果将回调到该方法，如果type是PayResp，则另一层判断body**/
    override fun onResp(baseResp: BaseResp) {
        val payResp: PayResp = baseResp as PayResp

        val type = payResp.type
        LL.e(TAG, " resType $type")
        // Only pay responses are handled; any other type leaves the activity open.
        when (type) {
            ConstantsAPI.COMMAND_PAY_BY_WX -> {
                // extData is only logged here and is not used further.
                val orderId = payResp.extData // order_id
                LL.e(TAG, "order_id $orderId")
                LL.e(TAG, "prepayId ${payResp.prepayId}")
                LL.e(TAG, "returnKey ${payResp.returnKey}")

                LL.e(TAG, "errCode ${payResp.errCode}")

                when (baseResp.errCode) {
                    BaseResp.ErrCode.ERR_OK -> {
                        // The success toast and finish run inside the callback, so the screen
                        // stays open until the user info request answers.
                        mUserViewModel.getUserInfo(
                            { userInfoRes ->
                                Toaster.show(R.string.pay_success)
                                finish()
                            }
                        )
                    }
                    BaseResp.ErrCode.ERR_USER_CANCEL -> {
                        Toaster.show(R.string.pay_cancel)
                        finish()
                    }
                    BaseResp.ErrCode.ERR_COMM -> {
                        Toaster.show(R.string.pay_failed)
                        finish()
                    }
                    else -> {
                        finish()
                    }
                }

            }

        }
    }
}
