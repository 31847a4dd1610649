/*
 * Loads the list of currency names into a Compose snapshot list, so that composables reading it
 * recompose as items arrive. The activity's loading indicator stays up until the request ends
 * either way. Errors are not shown to the user.
 */
package com.norbelia.total.viewmodel

import androidx.compose.runtime.mutableStateListOf

import com.norbelia.total.activity.AGCurrencyActivity
import com.norbelia.total.bean.CurrencyName
import com.norbelia.total.repository.AGCurrencyRepository
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

@HiltViewModel
class AGCurrencyViewModel @Inject constructor(val mRepository: AGCurrencyRepository) :
    BaseNetViewModel() {

    /**
     * Each getData call appends without clearing, so calling it twice repeats the same entries.
     */
    val data = mutableStateListOf<CurrencyName>()

    fun getData(agCurrencyActivity: AGCurrencyActivity) {
        agCurrencyActivity.showLoading()
        launchNetRequest(
            requestBlock = {
                mRepository.index()
            },
            successBlock = {
                agCurrencyActivity.dismissLoading()

                data.addAll(it.data)
            },
            errBlock = { code, msg ->
                agCurrencyActivity.dismissLoading()
            }
        )
    }
}
