/*
 * A no-argument callback that closes the edit dialog by setting the shared flag to false.
 */
package com.norbelia.total.activity

import androidx.compose.runtime.MutableState

private class HideEditDialogAction(
    private val showEditDialog: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        showEditDialog.value = false
    }
}
