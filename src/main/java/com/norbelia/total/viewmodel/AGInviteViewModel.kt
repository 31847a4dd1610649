/*
 * Keeps invite data and a loading flag in Compose MutableState, so UI that reads them recomposes
 * when requests finish. A successful bind triggers a fresh fetch, so the stored info reflects the
 * new binding.
 */
package com.norbelia.total.viewmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.norbelia.total.AGBase
import com.norbelia.total.R
import com.norbelia.total.bean.InviteInfoData
import com.norbelia.total.repository.AGInviteRepository
import com.norbelia.total.utils.AGV2UserUtils
import com.norbelia.total.viewmodel.base.BaseNetViewModel

import javax.inject.Inject

/**
 * 邀请码公共功能 ViewModel
 */
@HiltViewModel
class AGInviteViewModel @Inject constructor(
    private val inviteRepository: AGInviteRepository
) : BaseNetViewModel() {

    /**
     * Stays null until the first successful fetch, and a failed fetch keeps the previous value.
     */
    val inviteInfo: MutableState<InviteInfoData?> = mutableStateOf(null)
    val isLoading: MutableState<Boolean> = mutableStateOf(false)

    /**
     * 拉取邀请信息
     * @param onSuccess 成功后可选的额外回调
     */
    fun fetchInviteInfo(onSuccess: (() -> Unit)? = null) {
        // Logged-out callers return at once. isLoading is left untouched and onSuccess is never
        // invoked.
        if (!AGV2UserUtils.isLogin()) return
        isLoading.value = true
        // isLoading is cleared on both outcomes. A failure goes to the base class's
        // onNetRequestErr with its code rather than to a caller callback.
        launchNetRequest(
            requestBlock = {
                inviteRepository.getInviteInfo()
            },
            successBlock = { response ->
                isLoading.value = false
                inviteInfo.value = response.data
                onSuccess?.invoke()
            },
            errBlock = { code, msg ->
                isLoading.value = false
                onNetRequestErr(code, msg)
            }
        )
    }

    /**
     * 绑定邀请码
     * @param code 邀请码
     * @param onSuccess 成功回调（message 为服务端返回的提示文案）
     * @param onFailed 失败回调（errorMsg 为错误原因）
     */
    fun bindInviteCode(
        code: String,
        onSuccess: (message: String) -> Unit,
        onFailed: (errorMsg: String) -> Unit
    ) {
        // isBlank also rejects whitespace-only input such as "  ", which is handled locally with
        // no request.
        if (code.isBlank()) {
            onFailed(AGBase.mContext.getString(R.string.please_input_invite_code))
            return
        }
        isLoading.value = true
        // On success isLoading is cleared, then set again by the follow-up fetchInviteInfo if the
        // user is logged in. The caller receives response.message, while a failure passes only msg
        // and drops the code.
        launchNetRequest(
            requestBlock = {
                inviteRepository.bindInvite(code)
            },
            successBlock = { response ->
                isLoading.value = false
                fetchInviteInfo()
                onSuccess(response.message)
            },
            errBlock = { _, msg ->
                isLoading.value = false
                onFailed(msg)
            }
        )
    }
}
