/*
 * Loads the user's integral total into Compose Long state, which starts at 0 until integralRank
 * succeeds; on failure the server message is shown as a toast and the previous value stays.
 */
package com.norbelia.total.viewmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.compose.runtime.mutableLongStateOf

import com.norbelia.total.repository.AGIntegralRepository
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import com.hjq.toast.Toaster

import javax.inject.Inject

@HiltViewModel
class AGNetGiftViewModel @Inject constructor(
   val mRepository: AGIntegralRepository
) : BaseNetViewModel() {
    val limitFraction = 1000
    val totalIntegral = mutableLongStateOf(0)

    fun integralRank(){
        launchNetRequest(
            requestBlock = {
                mRepository.integralRank()
            },
            successBlock = {
                totalIntegral.value = it.data!!.total_fraction
            },
            errBlock = { code, msg ->
                Toaster.show(msg)
            }
        )
    }
}
