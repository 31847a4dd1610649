/*
 * Sets the account password after two local checks. The password must have at least six characters
 * and must exactly match the confirmation; either failure shows a toast and sends no request. On
 * success the cached login params are updated and the caller's callback runs. On failure only the
 * server message is shown.
 */
package com.norbelia.total.viewmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import com.norbelia.total.R
import com.norbelia.total.interfacee.net.AccountAndSafeApi
import com.norbelia.total.utils.AGV2UserUtils
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import com.hjq.toast.Toaster

import javax.inject.Inject

@HiltViewModel
class AGSetPasswordViewModel @Inject constructor(private val mRepository: AccountAndSafeApi) : BaseNetViewModel() {

    fun setPwd(pwd: String,confirmPwd:String?,function: () -> Unit) {
        if (pwd.length < 6){
            Toaster.show(R.string.password_length_insufficient)
            return
        }
        if (pwd != confirmPwd){
            Toaster.show(R.string.passwords_do_not_match)
            return
        }
        launchNetRequest(
            requestBlock = {
              val params = mapOf(
                    "password" to pwd
                )
                mRepository.setPwd(params)
            },
            successBlock = {

                val loginParams = AGV2UserUtils.getLoginParams()
                if (loginParams != null) {
                    // The cached params are changed only when some are stored, but the callback
                    // below runs either way.
                    loginParams.password = "1"
                    AGV2UserUtils.saveLoginParams(loginParams)
                }
                function.invoke()
            },
            errBlock = { code, msg ->
                Toaster.show(msg)
            }
        )
    }
}
