/*
 * Backs a weather screen. It requests location permission, and only when every requested location
 * permission is granted does it load the daily weather into dailyWeather, with
 * isAllowPositionStatus tracking loading and outcome. It also tracks the notification permission
 * and a user toggle for weather notifications stored in MMKV under "WEATHER_OPEN_NOTIFICATION".
 * Each time the toggle changes, the periodic weather work is set up again. initViewModel must be
 * called first, because initPermission, openNoti and onCheckedChange all use mContext.
 */
package com.norbelia.total.viewmodel

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context

import androidx.compose.runtime.mutableStateOf

import com.norbelia.total.AnGuo
import com.norbelia.total.R
import com.norbelia.total.bean.FreeWeather
import com.norbelia.total.bean.RefreshState
import com.norbelia.total.interceptor.XXPermissionInterceptor
import com.norbelia.total.repository.AGWeatherRepository
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.hjq.toast.Toaster
import com.tencent.mmkv.MMKV

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

@HiltViewModel
class AGWeatherViewModel @Inject constructor(
    val mRepository: AGWeatherRepository
) : BaseNetViewModel() {
    /**
     * Holds the context given to initViewModel; the permission requests and the work setup below
     * depend on it.
     */
    @SuppressLint("StaticFieldLeak")
    lateinit var mContext: Context
    val dailyWeather = mutableStateOf<FreeWeather?>(null)
    val isAllowPositionStatus = mutableStateOf(RefreshState())
    val isAgreePermissionNoti = mutableStateOf(false)
    /**
     * Defaults to on when the toggle has never been saved.
     */
    val isOpenNotificationWeather = mutableStateOf(
        MMKV.defaultMMKV().decodeBool("WEATHER_OPEN_NOTIFICATION", true)
    )

    fun initViewModel(context: Context) {
        mContext = context
        // The starting value reflects whether POST_NOTIFICATIONS is already granted.
        isAgreePermissionNoti.value = XXPermissions.isGranted(
            context, Manifest.permission.POST_NOTIFICATIONS
        )
    }

    private fun getDailyWeather_2() {
        // Status is RefreshState(true, false) while the request runs, then (false, true) on
        // success or (false, false) on error.
        isAllowPositionStatus.value = RefreshState(true, false)
        launchNetRequest(
            requestBlock = { mRepository.getDailyWeather() },
            successBlock = {
                isAllowPositionStatus.value = RefreshState(false, true)
                dailyWeather.value = it.data

            },
            errBlock = { b, s ->
                isAllowPositionStatus.value = RefreshState(false, false)
                Toaster.show(s)
            }
        )

    }

    /**
     * Unlike getDailyWeather_2, this changes no view-model state; the data and the error text go
     * only to the callbacks.
     */
    fun getDailyWeatherByPosition(
        latitude: String,
        longitude: String,
        onSuccess: (FreeWeather?) -> Unit,
        onError: (String) -> Unit
    ) {
        launchNetRequest(
            requestBlock = { mRepository.getDailyWeatherByPosition(latitude, longitude) },
            successBlock = {
                onSuccess(it.data)
            },
            errBlock = { b, s ->
                onError(s)
            }
        )
    }

    fun initPermission() {
        XXPermissions.with(mContext)
            .permission(Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION)
            .interceptor(
                XXPermissionInterceptor(
                    mContext.getString(R.string.weather_location),
                    mContext.getString(R.string.weather_location)
                )
            ).request { permissions, all ->
                if (all) {
                    getDailyWeather_2()
                } else {
                    // A refusal resets the status to (false, false), the same value an error
                    // produces.
                    isAllowPositionStatus.value = RefreshState(false, false)
                    Toaster.show(R.string.permission_location_refuse)
                }
            }

    }

    fun openNoti() {
        // After the request, isAgreePermissionNoti holds whether the notification permission was
        // granted, so a refusal sets it to false.
        XXPermissions.with(mContext)
            .permission(Permission.POST_NOTIFICATIONS)
            .interceptor(
                XXPermissionInterceptor(
                    R.string.notification_title,
                    R.string.notification_channel_description
                )
            )
            .request { permissions, all ->
                isAgreePermissionNoti.value = all
            }
    }

    fun onCheckedChange(boolean: Boolean) {
        // The setting is persisted before the periodic weather work is set up again, so the stored
        // value is already current when that setup runs.
        MMKV.defaultMMKV().encode("WEATHER_OPEN_NOTIFICATION", boolean)
        isOpenNotificationWeather.value = boolean
        AnGuo.setupPeriodicWeatherWork(mContext)
    }


}
