/*
 * Runs network requests through NetCoroutineUtils on one shared main-dispatcher scope and sorts
 * each result into a success or error callback by its response code.
 */
package com.norbelia.total.utils

import com.norbelia.total.bean.NetResponse
import com.hjq.toast.Toaster
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

object CoroutineTask {


    /**
     * This single scope, a plain Job with Dispatchers.Main as the default context, is passed to
     * every request launched here.
     */
    private val mTask = CoroutineScope(Job() + Dispatchers.Main)

    /**
     * 发起网络请求，code 为 20000 时回调成功，否则回调失败
     */
    fun <T : NetResponse> launchNetRequest(
        requestBlock: suspend (CoroutineScope.() -> T),
        successBlock: (T) -> Unit = {},
        errBlock: (String, Int) -> Unit = { _, _ -> }
    ) {

        NetCoroutineUtils.launchByCoroutine(
            requestBlock = requestBlock,
            successBlock = {
                if (it.code == 20000) {
                    successBlock(it)
                } else {
                    // Code 40000 with a non-empty message also shows that message. For example,
                    // code 40000 with message "x" toasts "x" and then calls errBlock("x", 40000).
                    if (it.code == 40000 && !it.message.isNullOrEmpty()) {
                        Toaster.show(it.message)
                    }
                    // A thrown exception arrives here as code -9. A null exception message becomes
                    // the text "null".
                    errBlock(it.message, it.code)
                }
            },
            errBlock = {
                it.printStackTrace()
                errBlock(it.message.toString(), -9)
            },
            coroutineScope = mTask,
        )
    }

}
