/*
 * Stores the tapped image URL in shared state, replacing any URL stored there before.
 */
package com.norbelia.total.activity

import androidx.compose.runtime.MutableState

private class PreviewImageAction(
    private val previewImageUrl: MutableState<String?>
) : Function1<String, Unit> {
    override fun invoke(url: String) {
        previewImageUrl.value = url
    }
}
