/*
 * Runs a request in the caller's scope with only the request body on the IO dispatcher. It then
 * reports the result or the error, and always calls finallyBlock, on the scope's own dispatcher.
 */
package com.norbelia.total.utils

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object NetCoroutineUtils {
    /**
     * 协程中进行请求数据
     *
     * @param requestBlock 接口请求
     * @param successBlock 返回成功
     * @param coroutineScope CoroutineScope
     * @param errBlock 返回失败
     * @param finallyBlock 请求结束
     */
    fun <T> launchByCoroutine(
        requestBlock: suspend CoroutineScope.() -> T,
        successBlock: (T) -> Unit = {},
        errBlock: (Throwable) -> Unit = {},
        finallyBlock: () -> Unit = {},
        coroutineScope: CoroutineScope
    ) {
        coroutineScope.launch {
            try {
                // Only requestBlock moves to IO. successBlock, errBlock and finallyBlock run in
                // the context of coroutineScope, which is the main thread for UI scopes.
                val result = withContext(Dispatchers.IO) {
                    requestBlock()
                }
                successBlock(result)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                LL.w("=====launchCoroutineRequest.err->" + e)
                e.printStackTrace()
                errBlock(e)
            } finally {
                // Runs after success, error and cancellation alike.
                finallyBlock()
            }
        }

    }
}
