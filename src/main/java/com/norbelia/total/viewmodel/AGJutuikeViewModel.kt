/*
 * Runs three repository requests through launchNetRequest, passing each response's data field to
 * the caller's callback. On failure, only the message is passed to onError; the other error
 * argument is dropped. The methods share no state, so each call starts its own independent
 * request.
 */
package com.norbelia.total.viewmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import com.norbelia.total.bean.JutuikeActivityResponse
import com.norbelia.total.bean.JutuikeEntry
import com.norbelia.total.bean.JutuikeLink
import com.norbelia.total.repository.AGJutuikeRepository
import com.norbelia.total.utils.AGV2UserUtils
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import javax.inject.Inject

@HiltViewModel
class AGJutuikeViewModel @Inject constructor(
    private val repository: AGJutuikeRepository
) : BaseNetViewModel() {

    fun getEntries(
        callback: (List<JutuikeEntry>) -> Unit,
        onError: (String) -> Unit
    ) {
        launchNetRequest(
            requestBlock = { repository.getEntries() },
            successBlock = { callback(it.data) },
            errBlock = { _, msg -> onError(msg) }
        )
    }

    fun getActivities(
        entryCode: String,
        callback: (JutuikeActivityResponse) -> Unit,
        onError: (String) -> Unit
    ) {
        launchNetRequest(
            requestBlock = { repository.getActivities(entryCode) },
            successBlock = { callback(it.data) },
            errBlock = { _, msg -> onError(msg) }
        )
    }

    /**
     * The mobile default calls AGV2UserUtils.getLoginPhone() on every call that leaves it out.
     * Because callback and onError come after it, a caller that relies on the default must pass
     * callback by name.
     */
    fun getLink(
        actId: Int,
        sid: String,
        mobile: String = AGV2UserUtils.getLoginPhone(),
        callback: (JutuikeLink) -> Unit,
        onError: (String) -> Unit
    ) {
        launchNetRequest(
            requestBlock = { repository.getLink(actId, sid, mobile) },
            successBlock = { callback(it.data) },
            errBlock = { _, msg -> onError(msg) }
        )
    }
}
