/*
 * When disposed, cancels the job currently held in the shared state. If that state holds null,
 * nothing is cancelled.
 */
package com.norbelia.total.utils

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Job

/** 释放时取消流式任务，供 DisposableEffect 的 onDispose 使用 */
internal class AiOptimizeStreamJobDisposable(
    private val streamJobState: MutableState<Job?>
) : DisposableEffectResult {
    override fun dispose() {
        streamJobState.value?.cancel()
    }
}
