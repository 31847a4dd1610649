/*
 * Runs the login screen's one-key and third-party login calls. initOneKeyLogin must run before
 * showOneKeyLogin; otherwise showOneKeyLogin only shows a toast. loginOrGetInfo sends the login
 * type with any WeChat code, QQ credentials or phone token to the repository, stores a returned
 * token and posts any third-party profile on EventBus. bind sends a profile to the repository and
 * passes the result to the caller.
 */
package com.norbelia.total.viewmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LifecycleOwner
import com.norbelia.total.R
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.bean.TokenManager
import com.norbelia.total.bean.V2LoginData
import com.norbelia.total.repository.AGWechatRepository
import com.norbelia.total.utils.LL
import com.norbelia.total.utils.UmUtils
import com.norbelia.total.utils.UmVerifyUtils
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import com.hjq.toast.Toaster
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus

@HiltViewModel
class AGThirtyViewModel @Inject constructor(
    val mRepository: AGWechatRepository
) : BaseNetViewModel() {
    private val TAG = "AGThirtyViewModel"
    private var umVerifyUtils: UmVerifyUtils? = null

    /**
     * Starts from the static config check and is set to false when the config is missing or the
     * utility's init fails, so the UI can react.
     */
    var isSupportOneKeyLogin = mutableStateOf(UmVerifyUtils.isConfigOneKeyLogin())

    fun initOneKeyLogin(context: Context, lifecycleOwner: LifecycleOwner) {
        if (!UmVerifyUtils.isConfigOneKeyLogin()) {
            LL.d(TAG, "友盟U-Verify 一键登录尚未配置,请去 https://ai.login.umeng.com/apps/list 进行配置")
            isSupportOneKeyLogin.value = false
            return
        }

        umVerifyUtils = UmVerifyUtils.with(context).setOnInitFailedListener {
            isSupportOneKeyLogin.value = false
        }.build()
        // The utility is added as a lifecycle observer of the given owner; the `!!` holds because
        // it was assigned just above.
        lifecycleOwner.lifecycle.addObserver(umVerifyUtils!!)
    }

    fun showOneKeyLogin(activity: AGBaseActivity, onLoginSuccess: (token: String) -> Unit) {
        // Still null if initOneKeyLogin was never called, returned early because of missing
        // config, or after onCleared.
        if (umVerifyUtils != null) {
            umVerifyUtils!!.login(activity,
                onSuccess = {
                    onLoginSuccess(it.token)
                },
                onFailure = {
                    LL.e(TAG, "一键登录失败: [${it.message}]")
                    Toaster.show(activity.getString(R.string.one_key_loign_failed_please_check))
                }, onCancel = {
                    LL.d(TAG, "用户取消一键登录")
                })
        } else {
            Toaster.show("一键登录组件未初始化")
        }
    }

    fun loginOrGetInfo(
        activity: AGBaseActivity,
        loginType: String,
        weChatCode: String = "",
        qqOpenId: String = "",
        qqAccessToken: String = "",
        qqAppId: String = "",
        phoneToken: String = "",
        onLoginSuccess: (token: String) -> Unit
    ) {
        // Both the success and the error callback call dismissLoading, so the loader closes either
        // way.
        activity.showLoading()
        launchNetRequest({
            mRepository.loginOrGetInfo(
                loginType, weChatCode, qqOpenId, qqAccessToken, qqAppId,
                phoneToken, UmUtils.umKey
            )
        }
            , {
                activity.dismissLoading()
                // A success response without data throws here.
                val data = it.data!!
                LL.e(TAG, "data:$data")
                // Token and third-party profile are checked independently, so a response may carry
                // either or both.
                if (data.token != null) {
                    TokenManager.setToken(data.token!!)
                    onLoginSuccess.invoke(data.token!!)
                }

                if (data.thirdParty != null) {
                    data.thirdParty!!.let {
                        EventBus.getDefault().post(data.thirdParty)

                        // Only WeChat closes the activity after posting; other login types leave
                        // the screen open.
                        if (it.loginType == "wechat") {
                            activity.finish()
                        }
                    }
                }

            },
            { _, msg ->
                activity.dismissLoading()
                Toaster.show(msg)
            })
    }


    fun bind(
        loginType: String,
        imageUrl: String,
        nickName: String,
        openid: String,
        unionid: String,
        onBindSuccess: (user: V2LoginData) -> Unit
    ) {
        launchNetRequest({
            mRepository.bind(loginType, imageUrl, nickName, openid, unionid)
        }, {
            // The returned login's type is overwritten with the requested one before the callback
            // sees it.
            it.data!!.login.loginType = loginType
            onBindSuccess.invoke(it.data!!)
        })
    }

    override fun onCleared() {
        super.onCleared()
        // Drops the reference to the utility that was built with a Context.
        umVerifyUtils = null
    }

}
