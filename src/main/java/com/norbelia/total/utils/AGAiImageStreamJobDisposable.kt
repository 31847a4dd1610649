/*
 * When the effect leaves composition, it cancels whichever stream job the state holds at that
 * moment; if the state holds null, nothing happens.
 */
package com.norbelia.total.utils

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Job

internal class AGAiImageStreamJobDisposable(
    private val streamJob: MutableState<Job?>,
) : DisposableEffectResult {

    override fun dispose() {
        streamJob.value?.cancel()
    }
}
