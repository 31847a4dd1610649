/*
 * Runs network calls from a ViewModel on viewModelScope, doing the request on the IO dispatcher
 * and delivering results on Main. launchNetRequest wraps launchCoroutineRequest and routes each
 * NetResponse by its code: 20000 goes to successBlock, while any other code or any thrown
 * exception goes to errBlock, whose default posts the message to netErText. launchStreamRequest
 * reads a streamed body line by line and hands each "data:" event to onData on Main, then calls
 * onComplete. The checkNet* helpers apply the same 20000 test to responses already in hand.
 */
package com.norbelia.total.viewmodel.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.norbelia.total.bean.NetDataResponse
import com.norbelia.total.bean.NetListData
import com.norbelia.total.bean.NetPaginationResponse
import com.norbelia.total.bean.NetResponse
import com.norbelia.total.utils.LL
import com.hjq.toast.Toaster

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Response

open class BaseNetViewModel : ViewModel() {
    //定义一个TAG
    private val TAG = "BaseNetViewModel"

    /**
     * Backing field for netErText. It is written with postValue, so it can be set from any thread,
     * and subclasses may post to it directly.
     */
    protected val _netErText = MutableLiveData<String>()

    val netErText: LiveData<String> = _netErText

    private val mLocalTrailMap = HashMap<String, String>()


    /**
     * 网络请求返回错误
     */
    protected open fun onNetRequestErr(code: Int, msg: String) {
        _netErText.postValue(msg)
    }

    protected open fun onNetRequestErr(msg: String) {
        _netErText.postValue(msg)
    }


    /**
     * ViewModel 发起网络请求
     *
     *
     * 如果获取到20000状态码 正确处理
     * 如果没有获取到20000状态码 封装错误信息
     * 回调方法写在这里
     *
     * @param T             返回的实体类型
     * @param requestBlock  网络请求
     * @param successBlock  成功的回调
     * @param errBlock      异常的回调
     */
    protected fun <T : NetResponse> launchNetRequest(
        requestBlock: suspend () -> T,
        successBlock: (T) -> Unit = {},
        errBlock: (Int, String) -> Unit = { code, msg -> onNetRequestErr(code, msg) }
    ) {
        // The exception branch maps every throwable to code -9, so errBlock receives the same
        // (Int, String) shape for server errors and for failures.
        launchCoroutineRequest(requestBlock, {

            // 当前返回请求
            if (it.code == 20000) {
                successBlock(it)
            } else {
                LL.e(TAG, "launchNetRequest code:${it.code} message:${it.message}")
                // 40000 时直接提示服务端返回的信息
                if (it.code == 40000) {

                    // Only a 40000 code with a non-empty message shows a toast, and errBlock still
                    // runs afterwards.
                    if(it.message.isNotEmpty()){
                        Toaster.show(it.message)
                    }

                }
                errBlock(it.code, it.message)
            }
        }, {
            it.printStackTrace()
            LL.e(TAG, "launchNetRequest throwable message:${it.message}")
            // A throwable with a null message yields the text "null" here.
            errBlock(-9, it.message.toString())
        })
    }

    /**
     * 在 IO 线程执行请求，在主线程回调结果
     *
     * @param requestBlock 请求
     * @param successBlock 成功的回调
     * @param T            回调成功数据
     * @param errBlock     异常的回调
     * @param finallyBlock 结束时的回调
     */
    protected fun <T> launchCoroutineRequest(
        requestBlock: suspend () -> T,
        successBlock: (T) -> Unit = {},
        errBlock: (Throwable) -> Unit = {},
        finallyBlock: () -> Unit = {}
    ) {
        // Launching on Main means successBlock, errBlock and finallyBlock all run on the main
        // thread. Only requestBlock is moved to IO.
        viewModelScope.launch(Dispatchers.Main) {

            try {
                val data = withContext(Dispatchers.IO) {
                    requestBlock()
                }
                successBlock(data)
            } catch (e: kotlinx.coroutines.CancellationException) {
                // This catch must come before the Throwable catch, since CancellationException is
                // a Throwable. Cancellation is rethrown and never reaches errBlock.
                throw e
            } catch (e: Throwable) {
                LL.w(TAG, "=====launchCoroutineRequest.err->$e")
                e.printStackTrace()
                errBlock(e)
            } finally {
                // Runs after success, after failure and on cancellation.
                finallyBlock()
            }
        }
    }

    /**
     * 发起 SSE 流式请求：逐行读取 "data:" 数据，在主线程回调事件，结束（含出错）后回调 onComplete
     */
    protected fun launchStreamRequest(
        request: suspend () -> Response<ResponseBody>,
        onData: (SSEEvent) -> Unit,
        onComplete: () -> Unit = {}
    ): Job = viewModelScope.launch(Dispatchers.Main) {
        try {
            val response = withContext(Dispatchers.IO) { request() }
            val body = response.body()
            // On a non-success status or a null body, the error body is closed and HttpError
            // carries the status code. The early return still passes through finally, so
            // onComplete runs.
            if (!response.isSuccessful || body == null) {
                response.errorBody()?.close()
                onData(SSEEvent.HttpError(response.code()))
                return@launch
            }
            withContext(Dispatchers.IO) {
                // use closes the source on break, on exhaustion or on an exception.
                body.source().use { source ->
                    while (!source.exhausted()) {
                        // A null line means end of stream and ends the loop. Lines are trimmed, so
                        // lines that do not start with "data:" are skipped, including blank ones.
                        val line = source.readUtf8Line()?.trim() ?: break
                        if (!line.startsWith("data:")) continue
                        // For example, "data: {"a":1}" gives "{"a":1}".
                        val jsonPart = line.substringAfter("data:").trim()
                        // "[DONE]" emits Done and stops reading. If the stream ends without it, no
                        // Done is sent and only onComplete follows.
                        if (jsonPart == "[DONE]") {
                            withContext(Dispatchers.Main) { onData(SSEEvent.Done) }
                            break
                        }
                        // A payload that cannot be parsed gives a null json, which is then
                        // delivered as Data(null) because error is also null.
                        val json = try { JSONObject(jsonPart) } catch (_: Exception) { null }
                        val error = json?.optJSONObject("error")
                        // withContext waits for onData to finish before the next line is read, so
                        // events arrive in stream order.
                        withContext(Dispatchers.Main) {
                            onData(if (error != null) SSEEvent.Error(error.optString("message")) else SSEEvent.Data(json))
                        }
                    }
                }
            }
        } catch (e: kotlinx.coroutines.CancellationException) {
            // Cancelling the returned Job rethrows here without an event, and onComplete still
            // runs.
            throw e
        } catch (e: Throwable) {
            LL.e(TAG, "launchStreamRequest throwable message:${e.message}")
            // Read or connection failures become NetworkError and are followed by onComplete.
            onData(SSEEvent.NetworkError(e))
        } finally {
            onComplete()
        }
    }

    /**
     * 返回data
     *
     * @return 返回码是否为成功
     */
    protected fun <T : NetResponse> checkNetResponse(data: T): Boolean {
        // Checks the code only; the message is not looked at.
        return data.code == 20000
    }

    /**
     * 对网络返回值进行判断 成功的处理
     *
     * @param data        数据实体
     * @param successBlock 通信成功回调
     * @param errBlock     通信失败回调
     */
    protected fun <T : NetResponse> checkNetResponse(
        data: T,
        successBlock: (T) -> Unit = {},
        errBlock: (Int, String) -> Unit = { code, msg -> onNetRequestErr(code, msg) }
    ) {
        //验证返回code
        if(data.code == 20000) {
            successBlock(data)
        }else {
            errBlock(data.code, data.message)
        }
    }

    protected fun <T> checkNetDataResponse(
            data: NetDataResponse<T>,
            successBlock: (T) -> Unit = {},
            errBlock: (Int, String) -> Unit = { code, msg -> onNetRequestErr(code, msg) }

    ) {

        //验证返回code
        if(data.code == 20000) {
            // Passes the unwrapped data payload, not the response.
            successBlock(data.data)
        }else {
            errBlock(data.code, data.message)
        }
    }

    protected fun <T> checkNetListDataResponse(
            data: NetPaginationResponse<T>,
            successBlock: (NetListData<T>) -> Unit = {},
            errBlock: (Int, String) -> Unit = { code, msg -> onNetRequestErr(code, msg) }

    ) {
        //验证返回code
        if(data.code == 20000) {
            successBlock(data.data)
        }else {
            errBlock(data.code, data.message)
        }
    }

    /**
     * 清楚异步任务
     */
    protected fun clearAsyncRequest() {
        // Once viewModelScope is cancelled, later launch* calls on this ViewModel start
        // already-cancelled jobs whose blocks never run.
        viewModelScope.cancel()
    }

}
