package com.norbelia.total.viewmodel.base

import org.json.JSONObject

/**
 * SSE 流式请求的事件
 */
sealed class SSEEvent {
    class Data(val json: JSONObject?) : SSEEvent()
    object Done : SSEEvent()
    class Error(val message: String) : SSEEvent()
    class HttpError(val httpCode: Int) : SSEEvent()
    class NetworkError(val exception: Throwable) : SSEEvent()
}
