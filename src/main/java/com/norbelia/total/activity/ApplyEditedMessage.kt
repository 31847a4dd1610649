/*
 * Saves an edited chat message into the view model at the index fixed at construction, then closes
 * the edit dialog by clearing its shared flag.
 */
package com.norbelia.total.activity

import androidx.compose.runtime.MutableState
import com.norbelia.total.viewmodel.AGAiViewModel

private class ApplyEditedMessage(
    private val viewModel: AGAiViewModel, private val index: Int,
    private val showEditDialog: MutableState<Boolean>
) : Function1<String, Unit> {
    override fun invoke(message: String) {
        viewModel.updateMessage(index, message)
        showEditDialog.value = false
    }
}
