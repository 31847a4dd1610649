/*
 * Result of binding an invite: the inviter's id and the invite code.
 */
package com.norbelia.total.bean

data class InviteBindResult(
    val inviter_id: Long = 0,
    val invite_code: String = ""
)
