/*
 * Describes the stages of a modification request, with errors carried either as an integer id or
 * as a message string.
 */
package com.norbelia.total.viewmodel

sealed class ModificationState {
    object Idle : ModificationState()
    object Loading : ModificationState()
    object Success : ModificationState()
    data class Error(val messageId: Int) : ModificationState()
    data class ErrorStrMsg(val message: String) : ModificationState()
    object CodeSent : ModificationState()
}
