/*
 * Receives WeChat SDK callbacks for a WeChat login. onCreate and onNewIntent pass the launching
 * intent to IWXAPI, which calls back onReq or onResp on this activity. A successful SendAuth
 * response's code goes to the VIP view model's loginOrGetInfo with type "wechat". When that
 * completes, user info is refreshed, and the activity finishes only after both callbacks have run.
 * A failed auth finishes at once.
 */
package com.norbelia.total.activity.login

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.utils.LL
import com.norbelia.total.utils.pay.AGPayUtils
import com.norbelia.total.viewmodel.AGThirtyViewModel
import com.norbelia.total.viewmodel.AGUserViewModel
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AGBaseActivity::class)
abstract class BaseWXLoginEntryActivity : Hilt_BaseWXLoginEntryActivity(), IWXAPIEventHandler {


    private val TAG = "WXEntryActivity"
    private val LOGIN_TYPE = "wechat"

    lateinit var api: IWXAPI


    val mVipViewModel: AGThirtyViewModel by viewModels()
    val mUserViewmodel: AGUserViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val weChatAppId = AGPayUtils.getWeChatAppId()
        // With no app id, api stays uninitialized and the activity stays open with nothing
        // handled, so onNewIntent must check isInitialized before using api.
        if (weChatAppId.isNullOrEmpty())
            return

        api = WXAPIFactory.createWXAPI(this, weChatAppId)
        // handleIntent parses the intent and calls onReq or onResp on this handler.
        api.handleIntent(intent, this)
        LL.e(TAG, "onCreate")

    }

    override
    fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Replacing the stored intent makes later reads of intent, as in onResp, see the newest
        // one rather than the launch intent.
        setIntent(intent)
        if (this::api.isInitialized)
            api.handleIntent(intent, this)
    }


    override fun onReq(baseReq: BaseReq) {
        LL.e(TAG, "baseReq " + baseReq)

    }

    override fun onResp(baseResp: BaseResp) {
        LL.e(TAG, "onResp")
        val resType = baseResp.type

        LL.e(TAG, " resType $resType")

        // Only COMMAND_SENDAUTH responses are acted on. Other types are just logged and leave the
        // activity open.
        when (resType) {
            ConstantsAPI.COMMAND_SENDAUTH -> {
                LL.e(TAG, "sendResp.errCode " + baseResp.errCode)
                when (baseResp.errCode) {
                    // Only a successful auth continues; other error codes close the activity.
                    BaseResp.ErrCode.ERR_OK -> run {
                        // The cast depends on the COMMAND_SENDAUTH type check above. The code!!
                        // below throws if the response carries no code.
                        var code = (baseResp as SendAuth.Resp).code
                        SendAuth.Resp(intent.extras)

                        // Login runs first, and getUserInfo starts only in its completion
                        // callback. If either callback never fires, the activity is not finished.
                        mVipViewModel.loginOrGetInfo(this, LOGIN_TYPE, code!!) {
                            mUserViewmodel.getUserInfo {
                                finish()
                            }
                        }
                    }
                    else -> finish()

                }
            }
        }
    }

}
