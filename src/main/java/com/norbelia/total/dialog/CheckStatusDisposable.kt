/*
 * Compose effect result that, on disposal, cancels the status-check coroutine job and detaches its
 * lifecycle observer, so neither outlives the effect.
 */
package com.norbelia.total.dialog

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import kotlinx.coroutines.Job

internal class CheckStatusDisposable(
    private val checkStatusJob: Job,
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {

    override fun dispose() {
        checkStatusJob.cancel()
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
