/*
 * Fetches admin parameters, package names and a market URL through the repository and hands the
 * results to caller callbacks. Every request goes through launchNetRequest with three blocks: the
 * repository call, a success block that passes on only the response's data, and an error block
 * that passes on only the message, dropping the error code. loadData fills the observable appData
 * either from AnGuoParams or from a network fetch, which it also stores there.
 */
package com.norbelia.total.viewmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.compose.runtime.mutableStateOf

import com.norbelia.total.bean.AGPackageNames
import com.norbelia.total.bean.AdminParams
import com.norbelia.total.repository.AGRepository
import com.norbelia.total.utils.AnGuoParams
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import com.hjq.toast.Toaster

import javax.inject.Inject

@HiltViewModel
class AGViewModel @Inject constructor(val mRepository: AGRepository) :
    BaseNetViewModel() {

  fun getNetWorkParams(
      onSuccess: (AdminParams) -> Unit,
      onFailed: (msg: String) -> Unit
  ) {
    launchNetRequest(
        requestBlock = {
          mRepository.getNetWorkParams()
        },
        successBlock = { p ->
          onSuccess(p.data)
        },
        errBlock = { errorCode: Int, msg: String ->
          onFailed(msg)
        }
    )
  }

  /**
   * Starts as null, so observers see nothing until loadData fills it; within this class, only
   * loadData writes it.
   */
  val appData = mutableStateOf<AdminParams?>(null)

  fun getNetworkOtherParams(
      packageName: String,
      onSuccess: (AdminParams) -> Unit,
      onFailed: (msg: String) -> Unit
  ) {
    launchNetRequest(
        requestBlock = {
          mRepository.networkOtherParams(packageName)
        },
        successBlock = { p ->
          onSuccess(p.data)
        },
        errBlock = { errorCode: Int, msg: String ->
          onFailed(msg)
        }
    )
  }

  fun getAllPackageNames(
      onSuccess: (List<AGPackageNames>) -> Unit,
      onFailed: (msg: String) -> Unit
  ) {
    launchNetRequest(
        requestBlock = {
          mRepository.getAllPackAgeNames()
        },
        successBlock = { p ->
          onSuccess(p.data)
        },
        errBlock = { errorCode: Int, msg: String ->
          onFailed(msg)
        }
    )
  }

  fun loadData() {
    // Only hit the network when no params are cached yet
    val agParams = AnGuoParams.getNetWorkParams()
    if (agParams == null) {
      getNetWorkParams(
          {
            AnGuoParams.setParams(it)
            appData.value = it
          },
          {
            // On failure, neither AnGuoParams nor appData changes; the message is only toasted.
            Toaster.show(it)
          }
      )
    } else {
      appData.value = agParams
    }
  }

  fun getMarketUrl(function: (String) -> Unit) {
    // Unlike the other requests, a failure here is toasted and the callback is never called.
    launchNetRequest(
        requestBlock = {
          mRepository.getMarketUrl()
        },
        successBlock = { p ->
          function(p.data)
        },
        errBlock = { errorCode: Int, msg: String ->
          Toaster.show(msg)
        }
    )
  }
}
