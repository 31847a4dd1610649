/*
 * Runs network calls in viewModelScope and reports their outcome. The request body runs on the IO
 * dispatcher, and every callback runs on Main. launchNetRequest builds on launchCoroutineRequest:
 * response code 20000 counts as success, while other codes and thrown errors go to an error
 * callback. By default that callback posts the message to netErText. The checkNet helpers apply
 * the same 20000 test to responses the caller already holds, and clearAsyncRequest cancels the
 * shared scope for all of them.
 */
package com.norbelia.total.viewmodel.base

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.norbelia.total.bean.NetDataResponse
import com.norbelia.total.bean.NetListData
import com.norbelia.total.bean.NetPaginationResponse
import com.norbelia.total.bean.NetResponse
import com.norbelia.total.utils.LL
import com.hjq.toast.Toaster

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class BaseNetAndroidViewModel(val app: Application) : AndroidViewModel(app) {

    @JvmField
    protected val TAG: String = "BaseNetViewModel"

    /**
     * Subclasses post here, and observers read it through netErText. postValue works from any
     * thread, but if several posts arrive before the main thread runs, observers get only the last
     * one.
     */
    protected val _netErText = MutableLiveData<String>()
    val netErText = _netErText as LiveData<String>


    /**
     * This is the default errBlock of every helper below, so overriding it changes error handling
     * for all of them; this version drops the code.
     */
    protected open fun onNetRequestErr(code: Int, msg: String) {
        _netErText.postValue(msg)
    }

    protected open fun onNetRequestErr(msg: String) {
        _netErText.postValue(msg)
    }

    private val mLocalTrailMap = hashMapOf<String, String>()

    /**
     * 异步网络请求, 深度处理请求结果
     * @param requestBlock 调用请求方法
     * @param successBlock 成功的返回结果
     * @param errBlock 错误处理
     */
    protected fun <T : NetResponse> launchNetRequest(
        requestBlock: suspend () -> T,
        successBlock: (T) -> Unit = {},
        errBlock: (Int, String) -> Unit = { code, msg ->
            onNetRequestErr(code, msg)
        },
    ) {
        launchCoroutineRequest(requestBlock, { t ->
            if (t.code == 20000) {
                successBlock(t)
            } else {
                LL.e(TAG, "launchNetRequest code:${t.code} message:${t.message}")
                // A 40000 code with a non-empty message is also shown as a toast, and errBlock
                // still runs afterwards, so the default path both toasts and posts.
                if (t.code == 40000){
                    if (!t.message.isNullOrEmpty()){
                        Toaster.show(t.message)
                    }
                }
                errBlock.invoke(t.code, t.message)
            }
        }, {
            it.printStackTrace()
            LL.e(TAG, "launchNetRequest throwable message:${it.message}")
            // A thrown error becomes code -9; if the throwable has no message, the string "null"
            // is passed.
            errBlock.invoke(-9, it.message.toString())
        })

    }

    /**
     * 异步请求 支持异步的返回结果处理
     * @param requestBlock 调用请求方法
     * @param finallyBlock 异步请求的结束动作
     * @param successBlock 成功的返回结果
     * @param errBlock 错误处理
     */
    protected fun <T> launchCoroutineRequest(
        requestBlock: suspend () -> T,
        successBlock: (T) -> Unit = {},
        errBlock: (Throwable) -> Unit = {},
        finallyBlock: () -> Unit = {}
    ) {
        // The coroutine is launched on Main so callbacks can update LiveData or views directly
        // once withContext returns from IO.
        viewModelScope.launch(Dispatchers.Main) {
            try {
                val result = withContext(Dispatchers.IO) {
                    requestBlock()
                }
                successBlock(result)
            } catch (err: CancellationException) {
                throw err
            } catch (err: Throwable) {
                LL.w(TAG, "=====launchCoroutineRequest.err->$err")
                err.printStackTrace()
                errBlock.invoke(err)
            } finally {
                // This runs after success, after a caught error, and after cancellation once the
                // body has started.
                finallyBlock.invoke()
            }
        }
    }

    /**
     * 检查返回结果是否成功
     * @param data 返回结果
     */
    protected fun <T : NetResponse> checkNetResponse(data: T): Boolean {
        return data.code == 20000
    }

    /**
     * 检查返回结果
     * @param data 返回结果
     * @param successBlock 成功的返回结果
     * @param errBlock 异常处理
     */
    protected fun <T : NetResponse> checkNetResponse(
        data: T,
        successBlock: (T) -> Unit = {},
        errBlock: (Int, String) -> Unit = { code, msg ->
            onNetRequestErr(code, msg)
        }
    ) {
        data.run {
            if (this.code == 20000) {
                // Returning here leaves the whole function, so errBlock is skipped on success.
                return successBlock(this)
            }
            errBlock(this.code, this.message)
        }
    }

    /**
     * 检查返回结果
     * @param data 返回结果 继承 NetDataResponse
     * @param successBlock 成功的返回结果
     * @param errBlock 异常处理
     */
    protected fun <T> checkNetDataResponse(
        data: NetDataResponse<T>,
        successBlock: (T?) -> Unit = {},
        errBlock: (Int, String) -> Unit = { code, msg ->
            onNetRequestErr(code, msg)
        }
    ) {
        data.run {
            if (this.code == 20000) {
                // A 20000 response with null data still counts as success, so successBlock must
                // handle null.
                return successBlock(this.data)
            }
            errBlock(this.code, this.message)
        }
    }

    /**
     * 检查返回结果
     * @param data 返回结果 继承 NetPaginationResponse
     * @param successBlock 成功的返回结果
     * @param errBlock 异常处理
     */
    protected fun <T> checkNetListDataResponse(
        data: NetPaginationResponse<T>,
        successBlock: (NetListData<T>?) -> Unit = {},
        errBlock: (Int, String) -> Unit = { code, msg ->
            onNetRequestErr(code, msg)
        }
    ) {
        data.run {
            if (this.code == 20000) {
                return successBlock(this.data)
            }
            errBlock(this.code, this.message)
        }
    }


    /**
     * 解除异步的所有请求
     */
    protected fun clearAsyncRequest() {
        // This cancels the scope itself, not only its children, so any later launch through
        // launchCoroutineRequest is cancelled before its body or finallyBlock can run.
        viewModelScope.cancel()
    }
}
