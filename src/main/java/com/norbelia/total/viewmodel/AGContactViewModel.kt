/*
 * Fetches the QQ and WeChat contact details for a package name and passes them to caller callbacks
 * rather than storing them in the view model. On failure, onError receives only the message and
 * the error code is dropped.
 */
package com.norbelia.total.viewmodel

import com.norbelia.total.bean.QQWechat
import com.norbelia.total.repository.AGContactRepository
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

@HiltViewModel
class AGContactViewModel @Inject constructor(val mRepository: AGContactRepository) :
    BaseNetViewModel() {

    fun getQQAndWechat(
        packageName: String,
        onSuccess: (QQWechat) -> Unit,
        onError: (String) -> Unit
    ) {
        launchNetRequest(
            requestBlock = {
                mRepository.getQQAndWechat(packageName)
            },
            successBlock = {
                onSuccess(it.data)
            },
            errBlock = { code, msg ->
                onError(msg)
            }
        )
    }
}
