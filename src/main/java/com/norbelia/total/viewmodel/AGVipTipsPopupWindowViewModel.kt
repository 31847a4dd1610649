/*
 * Builds and drives the unlock options shown in a VIP tips popup. initTabTitles fills the
 * observable tabTitles list with a VIP row and a points-cost row. It adds a free-trial row only
 * when neither the local flag nor the server shows the one-day trial as already held. getIntegral
 * loads the user's points into mIntegralTotal, and exchange either deducts costIntegral after
 * checking that balance or claims the one-day trial. The MMKV flag "one_day_vip" caches a found or
 * claimed trial so later popups skip the server check, and initTabTitles should run before
 * exchange because it sets costIntegral.
 */
package com.norbelia.total.viewmodel

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf

import com.norbelia.total.R
import com.norbelia.total.bean.HuaweiOneDayVip
import com.norbelia.total.bean.UnLockFunctionMode
import com.norbelia.total.bean.VipTableBean
import com.norbelia.total.bean.VipType
import com.norbelia.total.repository.AGIntegralRepository
import com.norbelia.total.repository.AGVipRepository
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import com.hjq.toast.Toaster
import com.tencent.mmkv.MMKV

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

@HiltViewModel
class AGVipTipsPopupWindowViewModel @Inject constructor(
    val mRepository: AGIntegralRepository,
    val mVipRepository: AGVipRepository
) : BaseNetViewModel() {

    private val TAG = "AGWithdrawViewModel"
    /**
     * Backing list for the popup tabs; Compose observes its changes, and tabTitleList exposes it
     * as a plain List.
     */
    val tabTitles = mutableStateListOf<VipTableBean>()
    val mIntegralTotal: MutableState<Long> = mutableLongStateOf(0L)
    val tabTitleList: List<VipTableBean> get() = tabTitles
    /**
     * Points required by the INTEGRAL option, written by initTabTitles; it stays 0 until then.
     */
    var costIntegral: Int = 0
    val mShowTriVip: MutableState<Boolean> = mutableStateOf(false)

    fun getIntegral() {
        launchNetRequest(
            { mRepository.integralRank() },
            {
                mIntegralTotal.value = it.data.total_fraction
            }
        )
    }

    /**
     * Asks the server for an existing one-day trial, where non-null data means one exists, so the
     * flag is cached before onSuccess receives the data. On error a toast is shown and onSuccess
     * is not called.
     */
    fun isGetOneDayVip(onSuccess: (HuaweiOneDayVip?) -> Unit = {}) {
        launchNetRequest(
            { mVipRepository.isGetOneDayVip() },
            {
                if (it.data != null) {
                    MMKV.defaultMMKV().encode("one_day_vip", true)
                }
                onSuccess(it.data)
            }
        ) { b, s ->
            Toaster.show(s)
        }
    }

    /**
     * On a successful claim the flag is set, so initTabTitles will not offer the trial again.
     */
    fun getOneDayVipByTryOut(onSuccess: () -> Unit = {}) {
        launchNetRequest(
            { mVipRepository.getOneDayVipByTryOut() },
            {
                MMKV.defaultMMKV().encode("one_day_vip", true)
                onSuccess()
            }
        ) { b, s ->
            Toaster.show(s)
        }
    }

    fun initTabTitles(
        context: Context,
        total: Int,
        unLockFunctionMode: UnLockFunctionMode
    ) {
        // Clearing first lets the popup be re-initialised without duplicate rows.
        tabTitles.clear()
        costIntegral = total
        // OnlyIntegral mode shows just the points row, or no row at all when total is not
        // positive.
        if (unLockFunctionMode == UnLockFunctionMode.OnlyIntegral) {
            addIntegralTable(total, context)
            return
        }
        tabTitles.add(
            VipTableBean(
                R.string.vip_function,
                context.getString(R.string.vip_function_desc),
                R.string.vip_function_frequency,
                VipType.VIP
            )
        )
        addIntegralTable(total, context)
        // The server check runs only when no trial is cached locally. The trial row is appended
        // later, in the reply callback, so it lands after the VIP and points rows.
        if (MMKV.defaultMMKV().decodeBool("one_day_vip", false).not()) {
            isGetOneDayVip {
                if (it == null) {
                    tabTitles.add(
                        VipTableBean(
                            R.string.try_out,
                            context.getString(R.string.you_get_one_day_vip),
                            R.string.you_get_one_day_vip_desc,
                            VipType.FreeGetOneDay
                        )
                    )
                }
            }

        }
    }

    private fun addIntegralTable(total: Int, context: Context) {
        // A zero or negative cost adds no row.
        if (total > 0) {
            // Example: total 2500 gives 2.5, shown as "2.50", while total 8 gives 0.008, shown
            // with three decimals so it does not round to "0.01".
            val dou = total.toDouble() / 1000
            val formatPointInterger = if (total > 10) {
                String.format("%.2f", dou)
            } else {
                String.format("%.3f", dou)
            }
            // The resource text takes the raw total and the scaled value as its two format
            // arguments.
            val costIntegralDesc =
                context.getString(R.string.cost_integral_desc)
            tabTitles.add(
                VipTableBean(
                    R.string.cost_integral,
                    String.format(
                        costIntegralDesc,
                        total.toString(),
                        formatPointInterger
                    ),
                    R.string.integral_function_frequency,
                    VipType.INTEGRAL
                )
            )
        }
    }


    /**
     * 按所选方式解锁：积分扣除（不足时回调 onNotEnough），或领取一天试用会员
     */
    fun exchange(mode: VipType, context: Context, onNotEnough: () -> Unit) {
        when (mode) {
            VipType.INTEGRAL -> {
                // With too few points the caller is notified and no request is sent.
                if (mIntegralTotal.value < costIntegral) {
                    onNotEnough()
                    return
                }
                val cost = costIntegral.toLong()
                launchNetRequest(
                    { mRepository.integralReduce(cost, context.getString(R.string.cost_integral_tips)) },
                    {
                        // Subtracts locally so the balance updates at once, clamped at zero.
                        // getIntegral then replaces it with the server's total.
                        mIntegralTotal.value = (mIntegralTotal.value - cost).coerceAtLeast(0L)
                        getIntegral()
                    }
                )
            }
            VipType.FreeGetOneDay -> getOneDayVipByTryOut()
            // The VIP option triggers nothing here.
            VipType.VIP -> {}
        }
    }
}
