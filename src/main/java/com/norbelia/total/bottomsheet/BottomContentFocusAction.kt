/*
 * Requests focus for a Compose field, shows the soft keyboard when a controller exists, then fully
 * expands the owner's bottom sheet.
 */
package com.norbelia.total.bottomsheet

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class BottomContentFocusAction(
    private val requester: FocusRequester,
    private val keyboard: SoftwareKeyboardController?,
    private val owner: AGLoginEmailBottomSheetDialog,
) {
    operator fun invoke() {
        requester.requestFocus()
        keyboard?.show()
        // If the dialog is missing or not a BottomSheetDialog, focus and keyboard still apply and
        // only expansion is skipped.
        val dialog = owner.dialog as? BottomSheetDialog ?: return
        val behavior = dialog.behavior
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
