/*
 * Passes receipt-address operations to AGReceiptRepository through launchNetRequest, the request
 * helper of BaseNetViewModel, and turns each outcome into plain callbacks. Every method has the
 * same shape. requestBlock makes the repository call. successBlock hands the response's data to
 * onSuccess, or calls onSuccess with nothing when the result is a bare NetResponse. errBlock
 * forwards only the error message and ignores itemCode.
 */
package com.norbelia.total.viewmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import com.norbelia.total.bean.NetDataResponse
import com.norbelia.total.bean.NetResponse
import com.norbelia.total.bean.Receipt
import com.norbelia.total.repository.AGReceiptRepository
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import javax.inject.Inject

@HiltViewModel
class AGReceiptViewModel @Inject constructor(val mRepository: AGReceiptRepository) :
    BaseNetViewModel() {


    /**
     * id defaults to -1 when the caller leaves it out, and it is passed to the repository
     * unchanged with the other fields.
     */
    fun receiptAddUpdate(
        name: String,
        phone: String,
        address: String,
        check: Int,
        provinceCityDistrict: String,
        id: Long = -1L,
        onSuccess: (Receipt) -> Unit,
        onError: (String) -> Unit
    ) {

        launchNetRequest(
            requestBlock = {
                mRepository.receiptAddUpdate(
                    name,
                    phone,
                    address,
                    check,
                    provinceCityDistrict,
                    id
                )
            },
            successBlock = { data: NetDataResponse<Receipt> ->
                onSuccess(data.data)
            },
            errBlock = { itemCode, errorMessage ->
                onError(errorMessage)
            }
        )

    }

    fun receiptDelete(
        id: Long,
        onSuccess: () -> Unit,
        onError: (String) -> Unit
    ) {

        launchNetRequest(
            requestBlock = {
                mRepository.receiptDelete(id)
            },
            successBlock = { _: NetResponse ->
                onSuccess()
            },
            errBlock = { itemCode, errorMessage ->
                onError(errorMessage)
            }
        )

    }

    /**
     * size has a default but page does not, so keeping the default of 15 means passing page by
     * name, as in receiptGetAllApp(page = 2, onSuccess = ..., onError = ...).
     */
    fun receiptGetAllApp(
        size: Int = 15,
        page: Int,
        onSuccess: (List<Receipt>) -> Unit,
        onError: (String) -> Unit
    ) {

        // size and page are sent exactly as given; nothing here checks their range.
        launchNetRequest(
            requestBlock = {
                mRepository.receiptGetAllApp(size, page)
            },
            successBlock = {
                onSuccess(it.data)
            },
            errBlock = { itemCode, errorMessage ->
                onError(errorMessage)
            }
        )

    }

    fun receiptGetDefault(
        onSuccess: (Receipt) -> Unit,
        onError: (String) -> Unit
    ) {

        // No arguments are sent, so only the repository decides which receipt comes back.
        launchNetRequest(
            requestBlock = {
                mRepository.receiptGetDefault()
            },
            successBlock = {
                onSuccess(it.data)
            },
            errBlock = { itemCode, errorMessage ->
                onError(errorMessage)
            }
        )

    }

    /**
     * The five values are forwarded in this order, and success returns nothing, so a caller that
     * needs the sent values afterwards must keep them itself.
     */
    fun commitOrderReceipt(
        id: Long,
        receiptName: String,
        receiptPhone: String,
        receiptArea: String,
        receiptAddress: String,
        onSuccess: () -> Unit,
        onError: (String) -> Unit
    ) {

        launchNetRequest(
            requestBlock = {
                mRepository.commitOrderReceipt(
                    id,
                    receiptName,
                    receiptPhone,
                    receiptArea,
                    receiptAddress
                )
            },
            successBlock = { _: NetResponse ->
                onSuccess()
            },
            errBlock = { itemCode, errorMessage ->
                onError(errorMessage)
            }
        )

    }
}
