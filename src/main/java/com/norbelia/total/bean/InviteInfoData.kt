/*
 * The user's own invite code, how many users they invited, and the code of their inviter.
 */
package com.norbelia.total.bean

data class InviteInfoData(
    val invite_code: String = "",
    val invited_count: Int = 0,
    val inviter_code: String = ""
)
