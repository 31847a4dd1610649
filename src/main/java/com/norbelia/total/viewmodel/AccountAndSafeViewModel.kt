/*
 * Deletes the current account on the server. On success it signs the user out locally and then
 * notifies the caller; a failure only calls the failure callback.
 */
package com.norbelia.total.viewmodel

import com.norbelia.total.interfacee.net.AccountAndSafeApi
import com.norbelia.total.utils.AGV2UserUtils
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class AccountAndSafeViewModel @Inject constructor(
    val mRepository: AccountAndSafeApi

) : BaseNetViewModel() {

    /**
     * signOut runs before onDeleteSuccess, so the callback already sees a logged-out state.
     */
    fun deleteAccount(onDeleteSuccess: () -> Unit, onDeleteFailed: () -> Unit) {

        launchNetRequest(
            requestBlock = {
                mRepository.deleteAccount()
            },
            successBlock = {
                AGV2UserUtils.signOut()
                onDeleteSuccess.invoke()
            },
            errBlock = na@{ _, _ ->
                onDeleteFailed.invoke()
            }
        )
    }
}
