/*
 * Exposes the integral operations (creating orders, paging history, adding, reducing, merging and
 * ranking) as callback-style calls for the UI. Each method wraps one repository call in
 * launchNetRequest, which comes from BaseNetViewModel. Its success block passes the response's
 * data, or nothing, to onSuccess, and its error block forwards only the message string. merge2V2
 * also keeps an MMKV flag so that its request is made only until it first succeeds.
 */
package com.norbelia.total.viewmodel

import com.norbelia.total.bean.CourseSkuCodeDetail
import com.norbelia.total.bean.IntegralHistory
import com.norbelia.total.bean.IntegralTotal
import com.norbelia.total.repository.AGIntegralRepository
import com.norbelia.total.utils.AGV2UserUtils
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import com.tencent.mmkv.MMKV
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class AGIntegralViewModel @Inject constructor(val mRepository: AGIntegralRepository) :
    BaseNetViewModel() {

    /**
     * All order fields go to the repository unchanged and in the same order. onSuccess receives
     * the response data, which may be null.
     */
    fun createIntegralOrder(
        appName: String,
        integral: Long,
        type: String,
        payAppId: String,
        money: Double,
        subject: String,
        method: String,
        onSuccess: (CourseSkuCodeDetail?) -> Unit,
        onError: (String) -> Unit,
    ) {

        launchNetRequest(
            requestBlock = {
                mRepository.createIntegralOrder(
                    appName,
                    integral,
                    type,
                    payAppId,
                    money,
                    subject,
                    method
                )
            },
            successBlock = {
                onSuccess(it.data)
            }, errBlock = { _, message ->
                onError(message)
            }
        )
    }

    /**
     * size defaults to 15 and page is passed through as given. The list handed to onSuccess may be
     * null.
     */
    fun getIntegralHistoryList(
        page: Int,
        size: Int = 15,
        onSuccess: (List<IntegralHistory>?) -> Unit,
        onError: (String) -> Unit,
    ) {

        launchNetRequest(
            requestBlock = { mRepository.integralHistoryList(page, size) },
            successBlock = { onSuccess.invoke(it.data) },
            errBlock = { _, message ->
                onError(message)
            }
        )

    }

    /**
     * The response body is ignored, so the caller learns only that the add succeeded.
     */
    fun integralAdd(
        fraction: Long,
        subject: String,
        onSuccess: () -> Unit,
        onError: (String) -> Unit,
    ) {

        launchNetRequest(
            requestBlock = { mRepository.integralAdd(fraction, subject) },
            successBlock = { (onSuccess.invoke()) },
            errBlock = { _, message ->
                onError(message)
            }
        )

    }

    /**
     * Mirrors integralAdd: the response body is ignored, and any error reaches onError as its
     * message alone.
     */
    fun integralReduce(
        fraction: Long,
        subject: String,
        onSuccess: () -> Unit,
        onError: (String) -> Unit,
    ) {

        launchNetRequest(
            requestBlock = { mRepository.integralReduce(fraction, subject) },
            successBlock = { (onSuccess.invoke()) },
            errBlock = { _, message ->
                onError(message)
            }
        )

    }

    fun merge2V2(
        onSuccess: () -> Unit = {}
    ) {
        // When logged out, the method returns without calling onSuccess or touching the flag.
        if (!AGV2UserUtils.isLogin()) {
            return
        }

        // The merge runs only once; the stored flag records that it succeeded
        val mmkv = MMKV.defaultMMKV()
        val merged = mmkv.decodeBool("v2MergeIntegral2", false)
        if (merged) {
            // Once the flag is set, later calls finish at once with no network request.
            onSuccess()
            return
        }

        // No errBlock is given, and onSuccess runs only in the success block. After a failure the
        // flag stays false, so the next call tries the merge again.
        launchNetRequest(
            requestBlock = { mRepository.merge2V2() },
            successBlock = {
                MMKV.defaultMMKV().encode("v2MergeIntegral2", true)
                onSuccess()
            },
        )
    }

    /**
     * As with history, onSuccess may receive null data.
     */
    fun integralRank(
        onSuccess: (IntegralTotal?) -> Unit,
        onError: (String) -> Unit,
    ) {

        launchNetRequest(
            requestBlock = { mRepository.integralRank() },
            successBlock = { onSuccess.invoke(it.data) },
            errBlock = { _, message ->
                onError(message)
            }
        )

    }

}
