/*
 * Backs a feedback screen with two paged lists (past feedback, and the conversation of the
 * selected feedback) and with network actions to submit feedback, add a conversation entry and
 * delete feedback. Each pager's factory keeps its newest paging source in a lateinit field, so the
 * refresh methods can invalidate it. Picking a feedback stores it in Compose state and then
 * invalidates the conversation source, whose factory reads the selected id again (0 if none).
 * Network actions run through launchNetRequest and report back through the caller's callbacks.
 */
package com.norbelia.total.viewmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import com.norbelia.total.bean.ConversationCreateRequest
import com.norbelia.total.bean.FeedbackDto
import com.norbelia.total.bean.FeedbackFilesType
import com.norbelia.total.bean.FeedbackRequestBody
import com.norbelia.total.pagesource.ConversionListSource
import com.norbelia.total.pagesource.FeedBackListSource
import com.norbelia.total.repository.AGFeedBackRepository
import com.norbelia.total.utils.LL
import com.norbelia.total.utils.UmUtils
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import com.hjq.toast.Toaster
import javax.inject.Inject

@HiltViewModel
class AGFeedBackViewModel @Inject constructor(val repository: AGFeedBackRepository) : BaseNetViewModel() {
    /**
     * Paging makes a new source after every invalidate, so the factory must reassign this field
     * each time, or a refresh would hit a source that is no longer used.
     */
    lateinit var feedBackSource: FeedBackListSource

    /** 历史反馈列表展示 */
    val feedBackListPager = Pager(
        PagingConfig(pageSize = 20),
        pagingSourceFactory = {
            FeedBackListSource(repository).also {
                feedBackSource = it
            }
        }).flow.cachedIn(viewModelScope)

    lateinit var conversionListSource: ConversionListSource

    /**
     * Held as Compose state so UI that reads selectedFeedback recomposes when the selection
     * changes.
     */
    private val _selectedFeedback: MutableState<FeedbackDto?> = mutableStateOf(null)
    val selectedFeedback: FeedbackDto?
        get() = _selectedFeedback.value

    fun selectFeedback(feedback: FeedbackDto) {
        _selectedFeedback.value = feedback
        // Must come after the assignment above: the new source's factory reads selectedFeedback,
        // so reversing the order would reload the previous feedback's conversation.
        refreshConversionList()
    }

    fun refreshFeedbackList() {
        LL.e(TAG, "刷新列表！")
        // No source exists until the pager is first collected; the check avoids
        // UninitializedPropertyAccessException and makes an early refresh a no-op.
        if (::feedBackSource.isInitialized) {
            feedBackSource.invalidate()
        }
    }

    /** 刷新详情列表 */
    fun refreshConversionList() {
        LL.e(TAG, "刷新对话列表！")
        // Same guard as the feedback list, for a conversation pager that has not been collected
        // yet.
        if (::conversionListSource.isInitialized) {
            conversionListSource.invalidate()
        }
    }

    /** 对话列表数据展示 */
    val conversionPager = Pager(
        PagingConfig(pageSize = 20),
        pagingSourceFactory = {
            val id = selectedFeedback?.id ?: 0
            ConversionListSource(id, repository).also { conversionListSource = it }
        }).flow.cachedIn(viewModelScope)

    /** 问题反馈 */
    fun feedBack(
        packageName: String,
        content: String,
        contact: String,
        appName: String,
        model: String,
        appVersion: String,
        androidVersion: String,
        deviceUniqueId: String,
        category: String,
        files: List<FeedbackFilesType>,
        onSuccess: () -> Unit,
        onFailed: (msg: String) -> Unit
    ) {
        // A blank contact is sent as null rather than an empty string.
        val requestBody = FeedbackRequestBody(
            appId = packageName,
            content = content,
            contact = contact.ifEmpty { null },
            appName = appName,
            model = model,
            appVersion = appVersion,
            androidVersion = androidVersion,
            deviceId = deviceUniqueId,
            label = category,
            reportAppName = UmUtils.umChannel,
            files = files.map {
                // Each attachment becomes a map with only its storage key and its video flag.
                mapOf(
                    "key" to it.qiniuKey,
                    "isVideo" to it.isVideo
                )
            }
        )
        LL.e(TAG, "requestBody = $requestBody")
        // Only the error message reaches onFailed; the first argument of errBlock is dropped.
        launchNetRequest(
            requestBlock = {
                repository.feedBack(body = requestBody)
            },
            successBlock = {
                onSuccess()
            },
            errBlock = { _, msg -> onFailed(msg) }
        )
    }

    /** 新增对话 */
    fun createFeedbackConversation(
        body: ConversationCreateRequest,
        onSuccess: () -> Unit,
        onFailed: (msg: String) -> Unit
    ) {
        launchNetRequest(
            requestBlock = {
                repository.createConversation(body = body)
            },
            successBlock = {
                onSuccess()
            },
            errBlock = { _, msg -> onFailed(msg) }
        )
    }

    fun deleteFeedback(id: Int, onDeleteSuccess: () -> Unit) {
        // On success the history list is refreshed before the caller is told, and failures show a
        // toast instead of a callback.
        launchNetRequest(
            requestBlock = {
                repository.deleteFeedback(id)
            },
            successBlock = {
                refreshFeedbackList()
                onDeleteSuccess()
            },
            errBlock = { _, msg ->
                Toaster.show(msg)
            }
        )
    }


    private val  TAG = "AGFeedBackViewModel"
}
