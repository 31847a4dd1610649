/*
 * Holds Compose state for the withdrawal screen and runs its network calls through
 * launchNetRequest. getIntegral fills the points total, checkPhone fills withDrawCheck and the
 * loading flag, and refresh starts both. bindAccount and withdraw post form maps and call refresh
 * on success. withdraw takes its account id from the last check result, so checkPhone must have
 * succeeded for a real id to be sent.
 */
package com.norbelia.total.viewmodel

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import com.norbelia.total.bean.WithDrawCheck
import com.norbelia.total.repository.AGIntegralRepository
import com.norbelia.total.repository.AGWithdrawRepository
import com.norbelia.total.utils.AGV2UserUtils
import com.norbelia.total.utils.DeviceUtils
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class AGWithdrawViewModel @Inject constructor(
    val mAGIntegralRepository: AGIntegralRepository,
    val mAGWithdrawRepository: AGWithdrawRepository,
) : BaseNetViewModel() {

    private val TAG = "AGWithdrawViewModel"

    /**
     * True only while checkPhone's request is running; both its success and error blocks clear it.
     */
    val showLoading = mutableStateOf(false)

    //积分总数
    val mIntegralTotal: MutableState<Long> = mutableLongStateOf(0L)

    /**
     * Last result of the check request; null until that request first succeeds.
     */
    val withDrawCheck = mutableStateOf<WithDrawCheck?>(null)

    /**
     * Only the success block writes the total, so after a failure it keeps its previous value,
     * which is 0 at start.
     */
    fun getIntegral(context: Context) {
        launchNetRequest(
            requestBlock = {
                mAGIntegralRepository.integralRank()
            },
            successBlock = {
                mIntegralTotal.value = it.data.total_fraction
            }
        )
    }

    fun refresh(context: Context) {
        getIntegral(context)
        checkPhone()
    }


    fun checkPhone() {
        showLoading.value = true
        launchNetRequest(
            requestBlock = {
                mAGWithdrawRepository.check()
            },
            successBlock = {
                showLoading.value = false
                withDrawCheck.value = it.data
            },
            errBlock = { err, ex ->
                showLoading.value = false
            }
        )
    }

    /**
     * True when no user is logged in, so callers can route to login first.
     */
    fun checkNeedLogin() = !AGV2UserUtils.isLogin()


    /**
     * On success, refresh reloads withDrawCheck so it holds the new binding before onSuccess runs.
     */
    fun bindAccount(
        appCompatActivity: AppCompatActivity,
        account: String,
        name: String,
        withdrawMethodId: Int,
        onSuccess: () -> Unit = {}
    ) {
        val map = hashMapOf<String, Any>(
            "account" to account,
            "name" to name,
            "withdraw_method_id" to withdrawMethodId
        )
        launchNetRequest(
            requestBlock = {
                mAGWithdrawRepository.bindAccount(map)
            },
            successBlock = {
                refresh(appCompatActivity)
                onSuccess.invoke()
            },
        )
    }


    fun withdraw(
        appCompatActivity: AppCompatActivity,
        amount: Float,
        onSuccess: () -> Unit = {}
    ) {
        val map = hashMapOf<String, Any>(
            "amount" to amount
        )
        // With no check result or no bound account, the id falls back to 0; for example, a null
        // withDrawCheck sends withdraw_account_id 0.
        val accountId = withDrawCheck.value?.accounts?.id ?: 0
        map["withdraw_account_id"] = accountId
        map["app_name"] = DeviceUtils.getAppName(appCompatActivity)

        launchNetRequest(
            requestBlock = {
                mAGWithdrawRepository.withdraw(map)
            },
            successBlock = {
                refresh(appCompatActivity)
                onSuccess.invoke()
            }
        )

    }
}
