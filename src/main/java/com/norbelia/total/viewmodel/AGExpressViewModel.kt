/*
 * Looks up tracking details for a shipment identified by a shipper code and a logistic code. It
 * returns them through caller callbacks instead of keeping them as state. On failure, onError
 * receives only the message and the error code is unused.
 */
package com.norbelia.total.viewmodel

import com.norbelia.total.bean.Express
import com.norbelia.total.repository.AGExpressRepository
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

@HiltViewModel
class AGExpressViewModel @Inject constructor(val mRepository: AGExpressRepository) :
    BaseNetViewModel() {

    fun getExpress(
        shipperCode: String,
        logisticCode: String,
        onSuccess: (Express) -> Unit,
        onError: (String) -> Unit
    ) {
        launchNetRequest(
            requestBlock = {
                mRepository.getExpress(shipperCode, logisticCode)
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
