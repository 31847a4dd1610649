/*
 * Runs an AI chat screen: an observable message list that is written to MMKV as JSON after every
 * change, a chosen model and sampling parameters that are also persisted, a paged list of
 * server-side sessions and a displayed point balance. The init block restores the cached messages,
 * model and parameters, then fetches the model list and the balance. sendMessage appends a user
 * message and an empty assistant placeholder, then streams server-sent events into that
 * placeholder by its index until the stream completes. Most operations that change the list return
 * early while isChatting is true, because a running stream keeps writing to that fixed index.
 */
package com.norbelia.total.viewmodel

import android.app.Application
import androidx.compose.runtime.mutableStateListOf
import androidx.fragment.app.FragmentActivity
import com.norbelia.total.R
import com.norbelia.total.bean.AGAiChatMessage
import com.norbelia.total.bean.AGAiChatParams
import com.norbelia.total.bean.AGAiChatRequest
import com.norbelia.total.bean.AGAiChatSession
import com.norbelia.total.bean.AGAiModel
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.LoginCallback
import com.norbelia.total.bean.LoginFailedStatus
import com.norbelia.total.repository.AGAiRepository
import com.norbelia.total.repository.AGIntegralRepository
import com.norbelia.total.utils.AGLoginManager
import com.norbelia.total.utils.AGV2UserUtils
import com.norbelia.total.utils.LL
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import com.norbelia.total.viewmodel.base.SSEEvent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hjq.toast.Toaster
import com.tencent.mmkv.MMKV
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Hilt injects the two repositories and the Application, which is used only to read string
 * resources; network calls go through launchNetRequest and launchStreamRequest from the base
 * class.
 */
@HiltViewModel
class AGAiViewModel @Inject constructor(
    private val repository: AGAiRepository,
    private val mAGIntegralRepository: AGIntegralRepository,
    val application: Application
) : BaseNetViewModel() {

    /**
     * Handle of the running stream, kept so stopChat can cancel it; each send replaces it, and
     * only stopChat sets it back to null.
     */
    private var chatJob: Job? = null
    /**
     * A Compose snapshot list, so the UI recomposes on every in-place replacement, including each
     * streamed chunk; index 0 is treated as the system prompt whenever its role is "system".
     */
    val messages = mutableStateListOf<AGAiChatMessage>()

    /**
     * True from the moment sendMessage inserts the placeholder until the stream completes or
     * stopChat runs; other methods use it as a guard.
     */
    private val _isChatting = MutableStateFlow(false)
    val isChatting: StateFlow<Boolean> = _isChatting.asStateFlow()

    /**
     * One MMKV instance and one Gson serve messages, model and params, each under its own key
     * below; the "is_edit_ai_role" flag is written under a literal key instead.
     */
    private val mmkv = MMKV.defaultMMKV()
    private val gson = Gson()
    private val MESSAGE_KEY = "ai_chat_messages"
    private val MODEL_KEY = "ai_chat_selected_model"

    // 当前会话 ID（null 表示新会话）
    private val _currentSessionId = MutableStateFlow<Long?>(null)
    /**
     * Sent with every chat request; null means the next request carries no sessionId.
     */
    val currentSessionId: StateFlow<Long?> = _currentSessionId.asStateFlow()

    // 当前会话标题
    private val _currentSessionTitle = MutableStateFlow("")
    val currentSessionTitle: StateFlow<String> = _currentSessionTitle.asStateFlow()

    // 对话列表分页状态
    private val _sessions = MutableStateFlow<List<AGAiChatSession>>(emptyList())
    val sessions: StateFlow<List<AGAiChatSession>> = _sessions.asStateFlow()

    private val _isSessionsLoading = MutableStateFlow(false)
    val isSessionsLoading: StateFlow<Boolean> = _isSessionsLoading.asStateFlow()

    private val _hasMoreSessions = MutableStateFlow(true)
    val hasMoreSessions: StateFlow<Boolean> = _hasMoreSessions.asStateFlow()

    /**
     * 1-based number of the next page to request; it only advances when a page actually returned
     * items.
     */
    private var sessionCurrentPage = 1
    private val sessionPageSize = 20

    private val _models = MutableStateFlow<List<AGAiModel>>(emptyList())
    val models: StateFlow<List<AGAiModel>> = _models.asStateFlow()

    private val PARAMS_KEY = "ai_chat_params"

    // AI Chat Params
    private val _chatParams = MutableStateFlow(AGAiChatParams())
    val chatParams: StateFlow<AGAiChatParams> = _chatParams.asStateFlow()

    /**
     * An empty id means no model is chosen yet; fetchModels replaces it with a free model or with
     * the first one in the list.
     */
    private val _selectedModel = MutableStateFlow(AGAiModel(id = "", isFree = false))
    val selectedModel: StateFlow<AGAiModel> = _selectedModel.asStateFlow()

    /**
     * Display only: loadIntegral overwrites it with the server total.
     */
    private val _currentIntegral = MutableStateFlow(0L)
    val currentIntegral: StateFlow<Long> = _currentIntegral.asStateFlow()

    /**
     * Read once at construction; afterwards only loginSuccess changes it, and only to true.
     */
    private val _isLogin = MutableStateFlow(AGV2UserUtils.isLogin())
    val isLogin: StateFlow<Boolean> = _isLogin.asStateFlow()

    /**
     * loadSelectedModel runs synchronously before fetchModels starts its request, so the result
     * handler can keep the cached choice when the server still lists it.
     */
    init {
        // 从本地缓存加载上次对话记录
        loadMessages()
        // 从本地缓存加载上次选中的模型
        loadSelectedModel()
        // 从本地缓存加载上次的参数
        loadChatParams()
        // 获取模型列表
        fetchModels()
        // 加载用户积分
        loadIntegral()
    }

    /**
     * A missing, unparsable or null-decoded value leaves the default AGAiChatParams in place, with
     * no error shown.
     */
    private fun loadChatParams() {
        val json = mmkv.decodeString(PARAMS_KEY)
        if (!json.isNullOrEmpty()) {
            try {
                val params = gson.fromJson(json, AGAiChatParams::class.java)
                if (params != null) {
                    _chatParams.value = params
                }
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Publishes and persists the params as given; no range check is done on them here.
     */
    fun updateChatParams(params: AGAiChatParams) {
        _chatParams.value = params
        mmkv.encode(PARAMS_KEY, gson.toJson(params))
    }

    fun resetChatParams() {
        updateChatParams(AGAiChatParams())
    }

    /**
     * 加载用户积分
     */
    fun loadIntegral() {
        // Without a login the balance stays at 0; loginSuccess calls this again once a login
        // succeeds.
        if (!_isLogin.value) return
        launchNetRequest(
            requestBlock = { mAGIntegralRepository.integralRank() },
            successBlock = { response ->
                _currentIntegral.value = response.data.total_fraction
            }
        )
    }

    /**
     * 在前端扣除显示的积分，最低为 0
     */
    private fun deductIntegral(amount: Long) {
        if (amount <= 0) return
        _currentIntegral.value = maxOf(0L, _currentIntegral.value - amount)
    }

    /**
     * Case-insensitive substring blacklist: an id is rejected if it contains any listed token, and
     * a blank id is always rejected. For example "BAAI/bge-m3" lowercases to "baai/bge-m3", which
     * contains "bge-m3" and is dropped, while "deepseek-chat" matches no token and is kept.
     */
    private fun isSupportedChatModel(modelId: String): Boolean {
        if (modelId.isBlank()) return false
        val normalized = modelId.lowercase()
        val excludedTokens = listOf(
            "embedding",
            "bge-m3",
            "bge-large",
            "bge-small",
            "bge-base",
            "bce-embedding",
            "e5-",
            "rerank",
            "bge-reranker",
            "bce-reranker",
            "flux",
            "kolors",
            "stable-diffusion",
            "sdxl",
            "sd3",
            "z-image",
            "wan2.2",
            "ernie-image",
            "qwen-image",
            "hidream",
            "instantx",
            "cosyvoice",
            "sensevoice",
            "telespeech",
            "moss-ttsd",
            "fish-speech",
            "minicpm-o",
            "whisper",
            "tts",
            "speech",
            "asr",
            "voice",
            "audio",
            "music",
            "sound",
            "wan2.1-t2v",
            "wan2.1-i2v",
            "cogvideo",
            "t2v",
            "i2v",
            "paddleocr",
            "ocr"
        )
        return excludedTokens.none { normalized.contains(it) }
    }

    /**
     * A cached model that now fails the filter is replaced with the empty-id model so that
     * fetchModels picks a new default; a parse failure leaves the initial empty-id model in place.
     */
    private fun loadSelectedModel() {
        val json = mmkv.decodeString(MODEL_KEY)
        if (!json.isNullOrEmpty()) {
            try {
                val model = gson.fromJson(json, AGAiModel::class.java)
                if (model != null && isSupportedChatModel(model.id)) {
                    _selectedModel.value = model
                } else {
                    // 如果本地缓存的模型不支持，重置为空，由 fetchModels 重新选择模型
                    _selectedModel.value = AGAiModel(id = "", isFree = false)
                }
            } catch (_: Exception) {
            }
        }
    }

    /**
     * The whole model object is persisted, so cached flags such as isFree and isVision survive a
     * restart until fetchModels swaps in the server copy.
     */
    fun selectModel(model: AGAiModel) {
        _selectedModel.value = model
        mmkv.encode(MODEL_KEY, gson.toJson(model))
    }

    /**
     * Only models that pass isSupportedChatModel become selectable; an empty or null list leaves
     * both the list and the selection unchanged.
     */
    private fun fetchModels() {
        launchNetRequest(
            requestBlock = { repository.getModels() },
            successBlock = { response ->
                val rawList = response.data ?: emptyList()
                val filtered = rawList.filter { isSupportedChatModel(it.id) }
                _models.value = filtered
                
                // 保留已选中的模型，否则默认选择列表中第一个免费的模型
                if (filtered.isNotEmpty()) {
                    // The server copy of the current id is reselected so that its fields are
                    // refreshed. Otherwise the first free model is chosen, then the first model.
                    // Example: cached "a" with list [b(isFree=false), c(isFree=true)] selects c.
                    val current = _selectedModel.value
                    val next = if (current.id.isNotEmpty()) {
                        filtered.find { it.id == current.id }
                    } else {
                        null
                    }
                    
                    if (next != null) {
                        selectModel(next)
                    } else {
                        val firstFree = filtered.find { it.isFree }
                        selectModel(firstFree ?: filtered.first())
                    }
                }
            }
        )
    }

    /**
     * Each entry is rebuilt through its safe accessors so that fields missing from the stored JSON
     * do not reach the UI; a missing cache or any exception resets to the default messages, while
     * a stored "[]" yields an empty list.
     */
    private fun loadMessages() {
        val json = mmkv.decodeString(MESSAGE_KEY)
        if (!json.isNullOrEmpty()) {
            try {
                val type = object : TypeToken<List<AGAiChatMessage>>() {}.type
                val loaded = gson.fromJson<List<AGAiChatMessage>>(json, type)
                val safeList = loaded.map {
                    AGAiChatMessage(it.safeRole, it.safeContent, it.safeReasoning, it.imageUrls)
                }
                messages.clear()
                messages.addAll(safeList)
            } catch (_: Exception) {
                // 缓存数据无法解析时，重置对话为默认状态
                resetToDefaultMessages()
            }
        } else {
            // 没有缓存信息，初始化默认消息
            resetToDefaultMessages()
        }
    }

    /**
     * The system prompt is always inserted. The greeting is added only if the system prompt was
     * never edited, which is the flag that updateMessage sets. The result is saved at once.
     */
    private fun resetToDefaultMessages() {
        messages.clear()
        messages.add(AGAiChatMessage("system", application.getString(R.string.ai_chat_default_system_role)))
        val isEdited = MMKV.defaultMMKV().getBoolean("is_edit_ai_role", false)
        if (!isEdited) {
            messages.add(AGAiChatMessage("assistant", application.getString(R.string.ai_chat_default_greeting)))
        }
        saveMessages()
    }

    /**
     * The whole list is serialized on every call; during streaming that means once per chunk.
     */
    fun saveMessages() {
        // 保存时只取当前快照，保证序列化安全
        val json = gson.toJson(messages.toList())
        mmkv.encode(MESSAGE_KEY, json)
    }

    /**
     * An index outside the list is ignored; any message can be edited, but only index 0 with role
     * "system" has side effects.
     */
    fun updateMessage(index: Int, content: String) {
        if (index < 0 || index >= messages.size) return
        val old = messages[index]
        messages[index] = old.copy(content = content)

        // 检测是否编辑的是系统设定
        if (index == 0 && messages[0].role == "system") {
            // Nothing in this class clears this flag, so later resets and clears skip the greeting
            // from now on.
            mmkv.encode("is_edit_ai_role", true)
            // 如果有默认开场白，将其删除
            if (messages.size > 1 && messages[1].role == "assistant" && index == 0) {
                // Drops the default greeting that follows an edited system prompt, so the
                // conversation does not open with a greeting written for the old role.
                messages.removeAt(1)
            }
        }
        saveMessages()
    }

    /**
     * Guesses vision support from the id alone, and "ocr" wins over every other token:
     * "qwen2.5-vl-72b" gives true, while "paddleocr-vl" gives false.
     */
    private fun isVisionModel(modelId: String): Boolean {
        val normalized = modelId.lowercase()
        if (normalized.contains("ocr")) return false
        return normalized.contains("vl") ||
            normalized.contains("vision") ||
            normalized.contains("4v") ||
            normalized.contains("4.5v") ||
            normalized.contains("telemm")
    }

    fun sendMessage(
        activity: FragmentActivity,
        content: String,
        imageUrls: List<String> = emptyList(),
    ) {
        // Nothing to send, or a stream already running: the call is ignored.
        if ((content.isBlank() && imageUrls.isEmpty()) || _isChatting.value) return

        // When the user is not logged in, the login flow is started and the message is not added,
        // so the user has to send it again after logging in; a successful login runs loginSuccess.
        if (!AGV2UserUtils.isLogin()) {
            AGLoginManager.with(activity)
                .callback(object : LoginCallback {
                    override fun onSuccess(info: AGV2UserInfo) {
                        loginSuccess()
                    }

                    override fun onFailure(status: LoginFailedStatus) {
                    }
                }).execute()
            return
        }

        // 检查当前模型是否为视觉模型，如果上传了图片且当前模型不支持视觉，则自动切换
        if (imageUrls.isNotEmpty() && !isVisionModel(_selectedModel.value.id)) {
            val visionModel = _models.value.find { it.isVision && isVisionModel(it.id) } 
                ?: _models.value.find { it.isVision }
            if (visionModel != null) {
                selectModel(visionModel)
                Toaster.show(R.string.ai_vision_model_auto_switched)
            }
        }

        // 插入用户消息
        messages.add(AGAiChatMessage("user", content, imageUrls = imageUrls.ifEmpty { null }))
        saveMessages()

        // 插入空的助手消息占位，用于后续流式回显
        val assistantMessageIndex = messages.size
        messages.add(AGAiChatMessage("assistant", ""))

        _isChatting.value = true

        // 取最近 9 条上下文，system 消息放在最前
        val systemMessage = messages.getOrNull(0)
        val userAndAssistantMessages = messages.filterIndexed { index, message ->
            if (index == 0) return@filterIndexed false // system 消息单独放在最前
            // 过滤掉纯文本为空且没有图片的消息（包括末尾的占位消息）
            (message.safeContent.isNotEmpty() || !message.imageUrls.isNullOrEmpty())
        }

        // The params are read once here, so changing them during a stream affects only the next
        // request.
        val params = _chatParams.value
        val limitedHistory = userAndAssistantMessages.takeLast(9)
        val finalRequestMessages = mutableListOf<AGAiChatMessage>()
        if (systemMessage != null) finalRequestMessages.add(systemMessage)
        finalRequestMessages.addAll(limitedHistory)

        val request = AGAiChatRequest(
            sessionId = _currentSessionId.value,
            messages = finalRequestMessages,
            model = _selectedModel.value.id,
            maxTokens = params.maxTokens,
            temperature = params.temperature,
            topP = params.topP,
            topK = params.topK,
            frequencyPenalty = params.frequencyPenalty
        )

        LL.d("AGAiViewModel", "Sending AI Request with model: ${request.model}, sessionId: ${request.sessionId}, history size: ${finalRequestMessages.size}")

        var currentRequestCost = 0L

        // isChatting is reset and the balance reloaded in onComplete, which also follows error
        // events, since the error branches below only rewrite the placeholder text.
        chatJob = launchStreamRequest(
            request = { repository.chatStream(request) },
            onData = { sseEvent ->
                when (sseEvent) {
                    is SSEEvent.Data -> {
                        // Events without a parsed JSON body are skipped; this returns from the
                        // callback only, not from sendMessage.
                        val json = sseEvent.json ?: return@launchStreamRequest

                        // 提取 usage 中的 total_integral_cost
                        val usage = json.optJSONObject("usage")
                        if (usage != null && usage.has("total_integral_cost")) {
                            val costStr = usage.optLong("total_integral_cost", 0)
                            currentRequestCost = maxOf(currentRequestCost, costStr)
                        }

                        // Only the first choice is used. Its delta may carry answer text,
                        // reasoning text or both, and each is appended to its own field.
                        val choices = json.optJSONArray("choices")
                        if (choices != null && choices.length() > 0) {
                            val choice = choices.getJSONObject(0)
                            val delta = choice.optJSONObject("delta")

                            // optString gives "" when the key is absent, and a missing delta also
                            // gives "", so such a chunk changes nothing.
                            var deltaContent = delta?.optString("content") ?: ""
                            var deltaReasoning = delta?.optString("reasoning_content") ?: ""

                            // 过滤掉可能为 "null" 的字符串文本
                            if (deltaContent == "null") deltaContent = ""
                            if (deltaReasoning == "null") deltaReasoning = ""

                            if (deltaContent.isNotEmpty() || deltaReasoning.isNotEmpty()) {
                                // Skips the write when the list has shrunk below the captured
                                // index, for example after stopAndEditChat removed the pair.
                                if (assistantMessageIndex < messages.size) {
                                    val oldMsg = messages[assistantMessageIndex]
                                    messages[assistantMessageIndex] = oldMsg.copy(
                                        content = oldMsg.safeContent + deltaContent,
                                        reasoning = oldMsg.safeReasoning + deltaReasoning
                                    )
                                    // Saving after each chunk keeps the partial reply in the cache
                                    // if the process dies mid-stream.
                                    saveMessages()
                                }
                            }
                        }
                    }

                    is SSEEvent.Done -> {
                        // 由 onComplete 统一处理
                    }

                    is SSEEvent.Error -> {
                        // The error text replaces any partial reply already streamed. These
                        // branches do not save, so the text is persisted by the next saveMessages
                        // call.
                        if (assistantMessageIndex < messages.size) {
                            messages[assistantMessageIndex] =
                                messages[assistantMessageIndex].copy(content = sseEvent.message)
                        }
                    }

                    is SSEEvent.HttpError -> {
                        if (assistantMessageIndex < messages.size) {
                            val oldMsg = messages[assistantMessageIndex]
                            val errTxt = application.getString(R.string.ai_server_error, sseEvent.httpCode)
                            messages[assistantMessageIndex] = oldMsg.copy(content = errTxt)
                        }
                    }

                    is SSEEvent.NetworkError -> {
                        if (assistantMessageIndex < messages.size) {
                            val oldMsg = messages[assistantMessageIndex]
                            val errTxt = application.getString(R.string.ai_net_error, sseEvent.exception.localizedMessage)
                            messages[assistantMessageIndex] = oldMsg.copy(content = errTxt)
                        }
                    }
                }
            },
            onComplete = {
                _isChatting.value = false
                loadIntegral()
            }
        )
    }

    /**
     * Refused while streaming. It keeps the system prompt at index 0 and, if the prompt was never
     * edited, the greeting at index 1; the session id is left unchanged. Example: [system,
     * greeting, user, assistant] becomes [system, greeting].
     */
    fun clearChat() {
        if (_isChatting.value) return
        val isEdited = mmkv.getBoolean("is_edit_ai_role", false)
        val keptMessages = mutableListOf<AGAiChatMessage>()
        
        // 保留系统提示词（如果存在）
        if (messages.isNotEmpty() && messages[0].role == "system") {
            keptMessages.add(messages[0])
        }
        
        // 如果系统提示词未被修改，保留默认问候语（如果存在）
        if (!isEdited && messages.size > 1 && messages[1].role == "assistant") {
            keptMessages.add(messages[1])
        }
        
        // 清除所有消息并回显保留的消息
        messages.clear()
        // If only the system prompt survived and it is unedited, a fresh greeting is appended; if
        // nothing survived, the defaults are rebuilt.
        if (keptMessages.isNotEmpty()) {
            messages.addAll(keptMessages)
            
            // 只保留了系统提示词且未被修改时，补充一条问候语
            if (messages.size == 1 && !isEdited) {
                messages.add(AGAiChatMessage("assistant", application.getString(R.string.ai_chat_default_greeting)))
            }
        } else {
            // 没有可保留的消息时，重置为默认消息
            resetToDefaultMessages()
        }
        saveMessages()
    }

    /**
     * Whatever had streamed stays in the placeholder, because each chunk was already saved;
     * isChatting is cleared here directly rather than being left to the stream's completion.
     */
    fun stopChat() {
        chatJob?.cancel()
        chatJob = null
        _isChatting.value = false
    }

    /**
     * It needs an assistant message at assistantIndex with a user message right before it.
     * variantMode 1 to 4 appends a localized instruction to the user text, and any other value
     * appends nothing.
     */
    fun regenerateMessage(activity: FragmentActivity, assistantIndex: Int, variantMode: Int) {
        if (_isChatting.value) return
        if (assistantIndex <= 0 || assistantIndex >= messages.size) return
        if (messages[assistantIndex].role != "assistant") return
        val userIdx = assistantIndex - 1
        if (messages[userIdx].role != "user") return

        val originalUserMsgData = messages[userIdx]
        val originalUserText = originalUserMsgData.safeContent
        val images = originalUserMsgData.imageUrls ?: emptyList()

        val variantSuffix = when (variantMode) {
            1 -> application.getString(R.string.ai_prompt_concise)
            2 -> application.getString(R.string.ai_prompt_detailed)
            3 -> application.getString(R.string.ai_prompt_colloquial)
            4 -> application.getString(R.string.ai_prompt_deep_thinking)
            else -> ""
        }

        // Strips a last line that is wrapped entirely in parentheses, so "hi\n(short)" becomes
        // "hi" and repeated regenerations do not stack such lines.
        val cleanText = originalUserText.replace(Regex("\\n\\(.*?\\)$"), "")
        val finalNewText = "$cleanText$variantSuffix"

        // 按降序删除，保证前面索引有效
        messages.removeAt(assistantIndex)
        messages.removeAt(userIdx)

        // 调用标准发送方法，复用已有的拦截、视觉检测、组装输入与流式回复处理
        sendMessage(activity, finalNewText, images)
    }

    /**
     * Cancels the stream, then removes the last user and assistant pair, or a trailing lone user
     * message, and returns that user text for editing. It returns "" otherwise; a last assistant
     * message without a user message before it, such as the greeting, stays.
     */
    fun stopAndEditChat(): String {
        stopChat()
        var lastUserText = ""
        if (messages.isNotEmpty()) {
            val lastMsg = messages.last()
            if (lastMsg.safeRole == "assistant") {
                if (messages.size >= 2 && messages[messages.size - 2].safeRole == "user") {
                    lastUserText = messages[messages.size - 2].safeContent
                    messages.removeAt(messages.size - 1)
                    messages.removeAt(messages.size - 1)
                }
            } else if (lastMsg.safeRole == "user") {
                lastUserText = lastMsg.safeContent
                messages.removeAt(messages.size - 1)
            }
        }
        saveMessages()
        return lastUserText
    }

    // ========== 历史会话管理 ==========

    /**
     * 创建新会话（重置为新对话状态，sessionId 置空）
     */
    fun startNewSession() {
        // Refused while streaming; the next request carries a null sessionId, and the messages go
        // back to the defaults.
        if (_isChatting.value) return
        _currentSessionId.value = null
        _currentSessionTitle.value = ""
        resetToDefaultMessages()
    }

    /**
     * 加载指定会话的历史消息，填充到当前对话面板
     */
    fun loadSessionHistory(sessionId: Long, title: String = "", onLoaded: (() -> Unit)? = null) {
        // The id and title are set before the request, so after a failure later sends go to this
        // session while the old messages stay on screen.
        if (_isChatting.value) return
        _currentSessionId.value = sessionId
        _currentSessionTitle.value = title

        // Only the first 100 messages are requested.
        launchNetRequest(
            requestBlock = { repository.getSessionMessages(sessionId, 1, 100) },
            successBlock = { response ->
                val list = response.data?.list ?: emptyList()
                if (list.isNotEmpty()) {
                    val newMessages = mutableListOf<AGAiChatMessage>()
                    newMessages.add(AGAiChatMessage("system", application.getString(R.string.ai_chat_default_system_role)))
                    list.forEach { item ->
                        val parsedImageUrls = if (!item.imageUrls.isNullOrEmpty()) {
                            try {
                                val type = object : TypeToken<List<String>>() {}.type
                                gson.fromJson<List<String>?>(item.imageUrls, type)
                            } catch (_: Exception) {
                                null
                            }
                        } else {
                            null
                        }
                        newMessages.add(
                            AGAiChatMessage(
                                role = item.role,
                                content = item.content,
                                reasoning = item.reasoningContent,
                                imageUrls = parsedImageUrls
                            )
                        )
                    }
                    messages.clear()
                    messages.addAll(newMessages)
                    saveMessages()
                }
                onLoaded?.invoke()
            },
            errBlock = { _, _ ->
                Toaster.show(R.string.ai_load_history_failed)
                onLoaded?.invoke()
            }
        )
    }

    /**
     * 从服务端分页加载对话列表
     */
    fun fetchSessions(reset: Boolean = false) {
        // Only one load runs at a time. reset restarts from page 1 and replaces the list;
        // otherwise the call stops once hasMoreSessions is false.
        if (_isSessionsLoading.value) return
        if (reset) {
            sessionCurrentPage = 1
            _hasMoreSessions.value = true
        } else {
            if (!_hasMoreSessions.value) return
        }

        _isSessionsLoading.value = true
        launchNetRequest(
            requestBlock = { repository.getSessions(sessionCurrentPage, sessionPageSize) },
            successBlock = { response ->
                _isSessionsLoading.value = false
                val pageResult = response.data
                val list = pageResult?.list ?: emptyList()
                val total = pageResult?.total ?: 0L
                if (reset) {
                    _sessions.value = list
                } else {
                    _sessions.value = _sessions.value + list
                }
                _hasMoreSessions.value = _sessions.value.size < total
                if (list.isNotEmpty()) {
                    sessionCurrentPage++
                }
            },
            errBlock = { _, _ ->
                _isSessionsLoading.value = false
            }
        )
    }

    /**
     * 删除指定会话
     */
    fun deleteSessionItem(sessionId: Long, onDeleted: (() -> Unit)? = null) {
        // The list entry is removed only after the server confirms. Deleting the open session
        // resets to a new session, which startNewSession skips while a stream is running.
        launchNetRequest(
            requestBlock = { repository.deleteSession(sessionId) },
            successBlock = {
                _sessions.value = _sessions.value.filter { it.id != sessionId }
                if (_currentSessionId.value == sessionId) {
                    startNewSession()
                }
                Toaster.show(R.string.ai_delete_success)
                onDeleted?.invoke()
            }
        )
    }

    /**
     * Runs from the login callback in sendMessage; it marks the user logged in and loads the
     * balance that was skipped before.
     */
    fun loginSuccess() {
        _isLogin.value = true
        loadIntegral()
    }
}
