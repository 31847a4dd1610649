/*
 * Opens the edit dialog by setting the shared flag that HideEditDialogAction and
 * ApplyEditedMessage set back to false.
 */
package com.norbelia.total.activity

import androidx.compose.runtime.MutableState

private class ShowEditDialogAction(
    private val showEditDialog: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        showEditDialog.value = true
    }
}
