/*
 * Polls the WeChat bind status every two seconds while the scope is active. On a confirmed bind it
 * runs the success handler on the main thread and returns. The shared BooleanRef stops checks from
 * overlapping.
 */
package com.norbelia.total.dialog

import androidx.compose.runtime.MutableState
import com.norbelia.total.net.api.BaseApi
import com.norbelia.total.utils.AGV2UserUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

internal suspend fun checkBindStatus(
    scope: CoroutineScope,
    isChecking: Ref.BooleanRef,
    isBoundSuccess: MutableState<Boolean>,
    handleBoundSuccess: () -> Unit
) {
    // 每 2 秒轮询一次绑定状态，直到绑定成功或协程结束
    while (scope.isActive && !isBoundSuccess.value) {
        delay(2000)
        // A round is skipped while another check holds the flag or the user is logged out, and the
        // loop waits for the next tick.
        if (!isChecking.element && AGV2UserUtils.isLogin()) {
            isChecking.element = true
            try {
                val response = withContext(Dispatchers.IO) {
                    BaseApi.v2UserAPi.getWeChatMPBindStatus()
                }
                if (response.isSuccess && response.data?.is_bound == true) {
                    withContext(Dispatchers.Main) { handleBoundSuccess() }
                    return
                }
            } catch (_: Exception) {
            } finally {
                // Cleared in finally, so an exception or an unbound reply still lets the next
                // round try again.
                isChecking.element = false
            }
        }
    }
}
