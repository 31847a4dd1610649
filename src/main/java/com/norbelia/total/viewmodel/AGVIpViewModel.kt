/*
 * Creates VIP purchase orders through the repository and reports the outcome through the caller's
 * callbacks instead of LiveData.
 */
package com.norbelia.total.viewmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import com.norbelia.total.bean.CourseSkuCodeDetail
import com.norbelia.total.repository.AGVipRepository
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import javax.inject.Inject

@HiltViewModel
class AGVIpViewModel @Inject constructor(val mRepository: AGVipRepository) : BaseNetViewModel(){
    fun createVipOrder(
        appName: String,
        level: String,
        type: String,
        payAppid: String,
        money: Double,
        subject: String,
        method: String,
        onSuccess: (CourseSkuCodeDetail) -> Unit,
        onError: (String) -> Unit
    ) {
        // All order fields go to the repository unchanged. On success the caller gets the
        // response's data, and on failure only the message reaches onError.
        launchNetRequest({
            mRepository.createVipOrder(appName, level, type, payAppid, money, subject, method)
        }, {
            onSuccess(it.data)
        }, { _, msg -> onError(msg) })
    }

}
