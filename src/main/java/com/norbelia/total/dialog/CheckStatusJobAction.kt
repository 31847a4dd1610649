/*
 * Wraps the bound-success callback as a suspendable action that simply calls it.
 */
package com.norbelia.total.dialog

internal class CheckStatusJobAction(
    private val handleBoundSuccess: () -> Unit,
) {
    suspend operator fun invoke() {
        handleBoundSuccess()
    }
}
