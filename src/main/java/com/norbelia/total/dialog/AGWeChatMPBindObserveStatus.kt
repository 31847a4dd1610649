/*
 * Makes one bind-status request on the IO dispatcher and calls the handler on the caller's context
 * only if it succeeds and reports bound; exceptions are swallowed.
 */
package com.norbelia.total.dialog

import com.norbelia.total.net.api.BaseApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun observeBindStatus(handleBoundSuccess: () -> Unit) {
    try {
        val response = withContext(Dispatchers.IO) {
            BaseApi.v2UserAPi.getWeChatMPBindStatus()
        }
        if (response.isSuccess && response.data?.is_bound == true) {
            handleBoundSuccess()
        }
    } catch (_: Exception) {
    }
}
