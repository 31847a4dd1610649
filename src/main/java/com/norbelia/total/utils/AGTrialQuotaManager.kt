/*
 * Keeps a process-wide snapshot of the trial quota and decides whether an action may spend one
 * trial use. prefetch fills the snapshot from the server on a background IO scope, and
 * resetAndPrefetch clears it first. tryConsumeSilently first checks the cached snapshot to reject
 * without a request, then asks the server to consume one use on the activity's lifecycle scope and
 * replaces the snapshot from the reply. An atomic flag lets only one consume request run at a time
 * and is cleared when that job ends.
 */
package com.norbelia.total.utils

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.norbelia.total.AnGuo
import com.norbelia.total.R
import com.norbelia.total.bean.TrialQuotaSnapshot
import com.norbelia.total.net.api.BaseApi
import com.hjq.toast.Toaster
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 测试体验次数管理器
 */
object AGTrialQuotaManager {
    private const val TAG = "AGTrialQuotaManager"
    /**
     * On this server code the server's message is toasted and neither callback runs.
     */
    private const val CODE_TOO_MANY_REQUESTS = 42900
    /**
     * A timeout gives null, which prefetch ignores and tryConsumeSilently treats as exhausted.
     */
    private const val CONSUME_TIMEOUT_MS = 4000L
    /**
     * SupervisorJob keeps one failed prefetch from cancelling the scope, and the scope is not
     * bound to any activity.
     */
    private val bgScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Set by compareAndSet before the consume job starts and reset when that job completes.
     */
    private val isConsuming = AtomicBoolean(false)

    /**
     * Volatile because prefetch writes it from an IO thread while tryConsumeSilently reads it from
     * the caller's thread; null means unknown, not exhausted.
     */
    @Volatile
    var cachedSnapshot: TrialQuotaSnapshot? = null
        private set

    fun prefetch() {
        if (!AnGuo.isAgreePrivacyPolicy()) {
            return
        }
        bgScope.launch {
            try {
                val response = withTimeoutOrNull(CONSUME_TIMEOUT_MS) {
                    BaseApi.getVipApi().getTrialQuota()
                }
                val data = response?.data
                // A failed or timed-out fetch leaves the previous snapshot in place.
                if (response?.isSuccess == true && data != null) {
                    cachedSnapshot = data
                    LL.d(TAG, "prefetch trial quota: enabled=${data.enabled}, remaining=${data.remainingCount}/${data.totalCount}")
                }
            } catch (e: Throwable) {
                LL.w(TAG, "prefetch trial quota failed: ${e.message}")
            }
        }
    }

    /**
     * While the cache is null, the next consume is not short-circuited and goes to the server.
     */
    fun resetAndPrefetch() {
        cachedSnapshot = null
        prefetch()
    }

    /**
     * 静默尝试扣减1次体验额度
     * @param activity FragmentActivity
     * @param subject 行为名称
     * @param onAllowed 允许继续的回调
     * @param onExhausted 额度耗尽的回调
     */
    fun tryConsumeSilently(
        activity: FragmentActivity,
        subject: String,
        onAllowed: () -> Unit,
        onExhausted: () -> Unit
    ) {
        // If the activity is already gone, neither callback runs.
        if (activity.isFinishing || activity.isDestroyed) return

        val cached = cachedSnapshot
        // Only a known snapshot can reject locally, e.g. enabled=true with remainingCount=0 calls
        // onExhausted without a request.
        if (cached != null && (!cached.enabled || cached.remainingCount <= 0)) {
            onExhausted()
            return
        }

        // A second call while a request is pending is dropped without any callback.
        if (!isConsuming.compareAndSet(false, true)) {
            LL.d(TAG, "ignore rapid duplicate trial consume click")
            return
        }

        val job = activity.lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) {
                withTimeoutOrNull(CONSUME_TIMEOUT_MS) {
                    // Request errors become null inside the timeout, so the flow still reaches
                    // onExhausted.
                    try {
                        BaseApi.getVipApi().consumeTrialQuota(subject)
                    } catch (e: Throwable) {
                        LL.w(TAG, "consumeTrialQuota request error: ${e.message}")
                        null
                    }
                }
            }

            // The activity may have closed during the request, so toasts, callbacks and the cache
            // update are skipped.
            if (activity.isFinishing || activity.isDestroyed) {
                return@launch
            }

            val data = result?.data
            if (result?.isSuccess == true && data != null) {
                // Updated even when allowed is false, so later calls can reject from the cache.
                cachedSnapshot = TrialQuotaSnapshot(
                    enabled = data.enabled,
                    totalCount = data.totalCount,
                    usedCount = data.usedCount,
                    remainingCount = data.remainingCount,
                    isReviewVersion = data.isReviewVersion,
                    appKey = data.appKey
                )
                if (data.allowed) {
                    // For example, remainingCount=2 shows the remaining-count toast with 2, and 0
                    // shows the last-use toast.
                    if (data.remainingCount > 0) {
                        Toaster.show(activity.getString(R.string.free_trial_applied_remaining, data.remainingCount))
                    } else {
                        Toaster.show(activity.getString(R.string.free_trial_applied_last))
                    }
                    onAllowed()
                    return@launch
                }
            } else if (result?.code == CODE_TOO_MANY_REQUESTS) {
                val message = result.message
                if (!message.isNullOrBlank()) {
                    Toaster.show(message)
                }
                return@launch
            }
            // Reached when allowed is false, or when the result failed or timed out and its code
            // is not 42900.
            onExhausted()
        }
        // Runs on normal completion and on cancellation, so the flag is not left set.
        job.invokeOnCompletion {
            isConsuming.set(false)
        }
        if (job.isCompleted || job.isCancelled) {
            isConsuming.set(false)
        }
    }
}
