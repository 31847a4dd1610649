/*
 * Compose effect result that detaches a lifecycle observer from its owner when the effect leaves
 * composition or restarts.
 */
package com.norbelia.total.dialog

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class LoginResumeDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val loginResumeObserver: LifecycleEventObserver,
) : DisposableEffectResult {

    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(loginResumeObserver)
    }
}
