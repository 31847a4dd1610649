/*
 * Backs the VIP exchange screen with Compose state for the user's point total, user info and admin
 * parameters. refresh() reloads all three through separate network requests. integralExchangeVip()
 * spends points on a VIP level and then calls refresh() so the screen shows the new balance and
 * VIP status.
 */
package com.norbelia.total.viewmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.compose.runtime.mutableStateOf
import com.norbelia.total.R
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.AdminParams
import com.norbelia.total.bean.IntegralTotal
import com.norbelia.total.repository.AGIntegralRepository
import com.norbelia.total.repository.AGRepository
import com.norbelia.total.repository.AGUserRepository
import com.norbelia.total.repository.AGVipRepository
import com.norbelia.total.utils.AGV2UserUtils
import com.norbelia.total.utils.AGVipUtils
import com.norbelia.total.utils.DeviceUtils
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import javax.inject.Inject

@HiltViewModel
class AGExchangeVipModel @Inject constructor(
    val mAGIntegralRepository: AGIntegralRepository,
    val mVipRepository: AGVipRepository,
    val mRepository: AGRepository,
    val mUserRepository: AGUserRepository
) : BaseNetViewModel() {

    private val TAG = "AGExchangeVipModel"

    /**
     * This stays at 0 until a logged-in integral request succeeds.
     */
    val mIntegralTotal = mutableStateOf<Long>(0)

    val mVipInfo = mutableStateOf<AGV2UserInfo?>(null)

    val mAdminParams = mutableStateOf<AdminParams?>(null)


    fun getIntegral() {

        // When the user is not logged in, no request is made and mIntegralTotal keeps its previous
        // value.
        if (!AGV2UserUtils.isLogin()) {
            return
        }

        launchNetRequest({
            mAGIntegralRepository.integralRank()
        }, {
            mIntegralTotal.value = (it.data as IntegralTotal).total_fraction
        })

    }

    fun getNetWorkParams() {

        launchNetRequest({
            mRepository.getNetWorkParams()
        }, {
            mAdminParams.value = it.data
        })

    }

    /**
     * The three requests run independently, so their state fields can update in any order, and a
     * failure in one does not stop the others.
     */
    fun refresh() {

        getIntegral()
        getUser()
        getNetWorkParams()

    }

    private fun getUser() {

        if (!AGV2UserUtils.isLogin()) {
            return
        }

        launchNetRequest({
            mUserRepository.userInfo()
        }, {
            mVipInfo.value = it.data
        })

    }


    fun integralExchangeVip(activity: AGBaseActivity, level: Int) {

        // The app name, together with a subject built from the level and the points-exchange tip
        // string, is sent along with the level.
        val appName: String = DeviceUtils.getAppName(activity)

        val subject: String =
            AGVipUtils.getSubject(
                activity,
                level,
                activity.getString(R.string.vip_points_exchange_tips)
            )

        // The loading dialog is dismissed on both the success and the failure path, so it never
        // stays open after the request ends.
        activity.showLoading()
        launchNetRequest({
            return@launchNetRequest mVipRepository.integralExchangeVip(
                appName,
                subject,
                level
            )
        }, {
            activity.dismissLoading()

            // Refreshing after a successful exchange reloads the reduced point total and the
            // updated VIP info.
            refresh()
        }, { _, _ ->

            activity.dismissLoading()
        })


    }
}
