/*
 * Sends a new password to the account API as a single "newPwd" map. It runs the caller's callback
 * only on success and shows the failure message as a toast.
 */
package com.norbelia.total.viewmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import com.norbelia.total.interfacee.net.AccountAndSafeApi
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import com.hjq.toast.Toaster
import javax.inject.Inject

@HiltViewModel
class AGChangePasswordViewModel @Inject constructor(
    private val accountAndSafeApi: AccountAndSafeApi
) : BaseNetViewModel() {

    fun changePassword(newPwd: String, function: () -> Unit) {
        launchNetRequest({
            accountAndSafeApi.changePassword(
                mapOf(
                    "newPwd" to newPwd
                )
            )
        }, {
            function()
        }, {
            _, msg -> Toaster.show(msg)
        })
    }
}
