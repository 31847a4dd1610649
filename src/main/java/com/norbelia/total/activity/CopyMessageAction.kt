/*
 * Copies a message's plain text to the Compose clipboard and then shows a copy-success toast.
 */
package com.norbelia.total.activity

import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import com.norbelia.total.R
import com.hjq.toast.Toaster

private class CopyMessageAction(
    private val clipboardManager: ClipboardManager
) : Function1<String, Unit> {
    override fun invoke(message: String) {
        // The text is wrapped with no styling, because ClipboardManager.setText takes an
        // AnnotatedString.
        clipboardManager.setText(AnnotatedString(message))
        Toaster.show(R.string.copy_success)
    }
}
