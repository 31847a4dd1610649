/*
 * Loads one page of the other apps returned for a given name and publishes that page through
 * LiveData for observers. The calling activity is used three ways: it shows the loading indicator
 * before the request starts, it hides that indicator on both success and error, and its package
 * name is used to filter the results. Errors only show a toast with the message and leave the
 * current list unchanged.
 */
package com.norbelia.total.viewmodel

import androidx.lifecycle.MutableLiveData

import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.bean.AdminParams
import com.norbelia.total.repository.AGMarketRepository
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import com.hjq.toast.Toaster
import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

@HiltViewModel
class AGAppMarketViewModel @Inject constructor(val mRepository: AGMarketRepository) :
    BaseNetViewModel() {

        /**
         * Each successful load replaces the whole list, so earlier pages are not kept.
         */
        val listData = MutableLiveData<ArrayList<AdminParams>>()

    fun getDevelopOtherApps(
        agBaseActivity: AGBaseActivity,
        name: String,
        page: Int,
        size: Int = 15
    ) {
        // The indicator is shown before the request launches, and each outcome block hides it.
        agBaseActivity.showLoading()
        launchNetRequest(
            requestBlock = {
                mRepository.getDevelopOtherApps(name, page, size)
            },
            successBlock = { result ->
                agBaseActivity.dismissLoading()

                // Hide the app that is currently running from the list
                result.data.removeIf {
                    it.package_name == agBaseActivity.packageName
                }

                listData.value = result.data
            },
            errBlock = { code, msg ->
                agBaseActivity.dismissLoading()
                Toaster.show(msg)
            }
        )
    }

}
