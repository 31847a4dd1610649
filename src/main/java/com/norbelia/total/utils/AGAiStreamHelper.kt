/*
 * Wraps the AI chat backend for UI code: it filters model ids down to chat models, saves the
 * chosen model as JSON in MMKV, fetches the model list and the user's points, and streams chat
 * replies. Each network call runs in a coroutine on Dispatchers.IO in the caller's scope and hands
 * results back through callbacks on Dispatchers.Main. cachedModels is shared state: fetchModels
 * writes it after a non-empty fetch and replays it at once on the next call, so a caller's
 * onResult may fire twice. getCachedSelectedModel applies isSupportedChatModel again, so a saved
 * model that the filter now rejects reads back as null.
 */
package com.norbelia.total.utils

import com.norbelia.total.bean.AGAiChatRequest
import com.norbelia.total.bean.AGAiModel
import com.norbelia.total.net.api.BaseApi
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.concurrent.CancellationException

object AGAiStreamHelper {
    private const val TAG = "AGAiStreamHelper"
    private const val MODEL_KEY = "ai_chat_selected_model"
    /**
     * Both are lazy, so MMKV is first touched on the first save or read; MMKV has to be
     * initialized before that point.
     */
    private val mmkv by lazy { MMKV.defaultMMKV() }
    private val gson by lazy { Gson() }

    // 模型列表的内存缓存（Volatile确保多线程可见）
    @Volatile
    var cachedModels: List<AGAiModel> = emptyList()

    /**
     * Checks the lowercased id for any blocked substring from the embedding, rerank, image, audio,
     * video and OCR families, and rejects a blank id. Matching is by contains, so short tokens
     * such as "tts" reject any id that includes them: "my-tts-chat" returns false, while
     * "qwen2.5-7b" returns true.
     */
    fun isSupportedChatModel(modelId: String): Boolean {
        if (modelId.isBlank()) return false
        val lower = modelId.lowercase()
        val blockedTokens = listOf(
            "embedding", "bge-m3", "bge-large", "bge-small", "bge-base", "bce-embedding", "e5-",
            "rerank", "bge-reranker", "bce-reranker",
            "flux", "kolors", "stable-diffusion", "sdxl", "sd3", "z-image", "wan2.2", "ernie-image", "qwen-image", "hidream", "instantx",
            "cosyvoice", "sensevoice", "telespeech", "moss-ttsd", "fish-speech", "minicpm-o", "whisper", "tts", "speech", "asr",
            "voice", "audio", "music", "sound",
            "wan2.1-t2v", "wan2.1-i2v", "cogvideo", "t2v", "i2v",
            "paddleocr", "ocr"
        )
        return blockedTokens.none { lower.contains(it) }
    }

    /**
     * 把传进来的 AGAiModel 转换成 JSON 字符串，然后存到 MMKV 中。
     * @param model AGAiModel
     */
    fun saveSelectedModel(model: AGAiModel) {
        try {
            // Any serialization or storage failure is swallowed, so the caller gets no signal that
            // the model was not stored.
            mmkv.encode(MODEL_KEY, gson.toJson(model))
        } catch (_: Exception) {
        }
    }

    /**
     * 通过MMKV类（缓存工具）从磁盘读出先前存的 JSON 字符串反序列化回 AGAiModel 对象，
     * 不是支持的聊天模型时返回 null。
     * @return AGAiModel?
     */
    fun getCachedSelectedModel(): AGAiModel? {
        val json = mmkv.decodeString(MODEL_KEY)
        // A null or empty string means no model has been saved yet.
        if (json.isNullOrEmpty()) return null
        return try {
            val model = gson.fromJson(json, AGAiModel::class.java)
            // Malformed JSON falls into the catch and yields null, the same result as a missing
            // entry.
            if (model != null && isSupportedChatModel(model.id)) model else null
        } catch (_: Exception) {
            null
        }
    }

    /**
     * 获取模型列表
     * @param scope CoroutineScope
     * @param onResult Function1<List<AGAiModel>, Unit>
     */
    fun fetchModels(
        scope: CoroutineScope,
        onResult: (models: List<AGAiModel>) -> Unit,
    ) {
        // 先返回内存缓存
        if (cachedModels.isNotEmpty()) {
            // The cached list is delivered synchronously on the caller's thread, before the
            // network request is launched.
            onResult(cachedModels)
        }

        // 同时异步从网络拉取最新数据
        scope.launch(Dispatchers.IO) {
            // A response that is empty, or that the filter empties completely, returns early. This
            // keeps the old cache and skips onResult, so a caller with no cache may never be
            // called back.
            try {
                // 发起网络请求
                val resp = BaseApi.getAiApi().getModels()
                // 解析数据
                val list = resp.data.orEmpty()
                    .filter { isSupportedChatModel(it.id) }
                // 2. 核心判断：只有 list 有数据才更新并刷新
                if (list.isEmpty()) return@launch
                // 2. 更新内存缓存（供其他地方或下次打开用）
                cachedModels = list
                // 3. 刷新 UI：加载完成后用网络最新数据刷新一次
                withContext(Dispatchers.Main) {
                    onResult(list)
                }
            } catch (e: Exception) {
                // Failures are only logged; onResult is not called, and the caller keeps whatever
                // the cache already delivered.
                LL.w(TAG, "Failed to fetch AI models: ${e.message}")
            }
        }
    }

    /**
     * A logged-out user gets 0 at once on the calling thread and no request is made. Otherwise
     * total_fraction from integralRank arrives on Main, and a missing data block reads as 0. On
     * failure the callback is never invoked.
     */
    fun fetchIntegral(scope: CoroutineScope, onResult: (Long) -> Unit) {
        if (!AGV2UserUtils.isLogin()) {
            onResult(0L)
            return
        }

        scope.launch(Dispatchers.IO) {
            try {
                val resp = BaseApi.getIntegralApi().integralRank()
                val totalFraction = resp.data?.total_fraction ?: 0L
                withContext(Dispatchers.Main) {
                    onResult(totalFraction)
                }
            } catch (e: Exception) {
                LL.w(TAG, "Failed to fetch user integral: ${e.message}")
            }
        }
    }


    /**
     * 启动AI聊天流式响应
     * @param scope CoroutineScope 协程作用域，负责管理异步任务的生命周期
     * @param request AGAiChatRequest 聊天请求体，包含用户消息、模型等参数
     * @param onDelta (String) -> Unit 文本增量回调，每次收到新文本时触发
     * @param onError (String) -> Unit 错误回调，发生错误时通知
     * @param onComplete () -> Unit 完成回调，流式传输结束时通知
     * @return Job 协程任务，可用于控制任务取消
     */
    fun startStream(
        scope: CoroutineScope,
        request: AGAiChatRequest,
        onDelta: (String) -> Unit,
        onError: (String) -> Unit,
        onComplete: () -> Unit,
    ): Job = scope.launch(Dispatchers.IO) {
        try {
            // 步骤1：请求发起（后台线程）
            // 通过Retrofit接口发起流式请求，返回Response<ResponseBody>对象
            val response = BaseApi.getAiApi().chatStream(request)

            // 步骤2：返回结果检查（后台线程）
            // 检查HTTP响应是否成功（状态码200-299）
            if (!response.isSuccessful) {
                // 请求失败，读取错误体信息
                val errorBody = response.errorBody()?.string().orEmpty()
                // The default text is the status, for example "HTTP 429". It is replaced by the
                // error body's "message" field only when the body parses as JSON with that key.
                var message = "HTTP ${response.code()}"

                // 尝试解析错误体中的具体错误信息
                try {
                    val json = JSONObject(errorBody)
                    if (json.has("message")) {
                        message = json.optString("message")
                    }
                } catch (_: Exception) {
                    // 忽略JSON解析错误，使用默认错误消息
                }
                LL.e(TAG, "Stream failed: $message")

                // 在主线程回调错误信息
                withContext(Dispatchers.Main) {
                    onError(message)
                }
                // Returning here still passes through finally, so onComplete follows onError.
                return@launch
            }

            // 步骤3：获取响应体（后台线程）
            val responseBody = response.body() ?: run {
                // 响应体为空，回调错误信息
                withContext(Dispatchers.Main) {
                    onError("Response body is empty")
                }
                return@launch
            }

            // 步骤4：逐行读取/解析数据（后台线程）
            responseBody.source().use { source ->
                var receivedData = false

                // 循环读取源数据直到结束
                while (!source.exhausted()) {
                    // Trimming turns blank separator lines between server-sent events into empty
                    // strings, which are skipped. A null line means the end of the stream.
                    val line = source.readUtf8Line()?.trim() ?: break

                    // 跳过空行
                    if (line.isEmpty()) continue

                    // 处理以"data:"开头的流式数据行
                    if (line.startsWith("data:")) {
                        receivedData = true
                        // For example, data: {"choices":[{"delta":{"content":"Hi"}}]} gives a
                        // jsonPart holding that object and a delta of "Hi". data: [DONE] stops
                        // reading.
                        val jsonPart = line.substringAfter("data:").trim()

                        // 检查结束标记
                        if (jsonPart == "[DONE]") {
                            break
                        }

                        try {
                            // 解析JSON数据
                            val json = JSONObject(jsonPart)
                            val choices = json.optJSONArray("choices")
                            // A missing or empty choices array leaves firstChoice null. That
                            // chunk, like role-only or finish chunks without content, yields an
                            // empty delta and no callback.
                            val firstChoice = choices?.takeIf { it.length() > 0 }?.getJSONObject(0)

                            // 提取增量文本内容
                            var delta = firstChoice?.optJSONObject("delta")?.optString("content").orEmpty()
                            // optString turns a JSON null content into the text "null". It is
                            // cleared here so it never reaches onDelta.
                            if (delta == "null") delta = ""

                            // 如果有有效文本，在主线程回调
                            if (delta.isNotEmpty()) {
                                withContext(Dispatchers.Main) {
                                    onDelta(delta)
                                }
                            }
                        } catch (e: Exception) {
                            // A malformed chunk is logged and skipped, and reading continues with
                            // the next line.
                            LL.w(TAG, "Failed to parse data line: $jsonPart")
                        }
                    } else if (line.startsWith("event: error")) {
                        // 错误事件行直接跳过
                    } else if (!receivedData && line.startsWith("{") && line.endsWith("}")) {
                        // 处理可能的错误JSON响应
                        try {
                            // A bare JSON object is read as an error body only before any data
                            // line has arrived. After that, such lines are ignored.
                            val errorJson = JSONObject(line)
                            // When the object has no message field, the fallback text "Request
                            // failed" is sent.
                            val errorMsg = errorJson.optString("message", "Request failed")
                            withContext(Dispatchers.Main) { onError(errorMsg) }
                            break
                        } catch (_: Exception) {
                            // 解析错误时忽略，继续尝试读取
                        }
                    }
                }
            }

        } catch (e: CancellationException) {
            // 处理协程取消异常
            LL.d(TAG, "Stream cancelled by user")
        } catch (e: Exception) {
            // 处理其他异常
            LL.e(TAG, "Stream error: ${e.message}")
            // Any other failure, such as a connection dropped mid-read, is passed to onError as
            // localizedMessage, or as "Network error" when that is null.
            withContext(Dispatchers.Main) {
                onError(e.localizedMessage ?: "Network error")
            }
        } finally {
            // 步骤5：无论成功、失败还是取消，都在主线程回调完成
            withContext(Dispatchers.Main) {
                // This runs after onError paths too, so callers should treat onComplete as the end
                // signal for both success and failure.
                onComplete()
            }
        }
    }
}
