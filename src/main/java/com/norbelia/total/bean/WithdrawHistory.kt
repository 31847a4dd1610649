/*
 * One withdrawal record: amount, status text, reply message and two timestamps.
 */
package com.norbelia.total.bean

data class WithdrawHistory(
    val amount: Float,
    val status: String,
    val updated_at: String,
    val created_at: String,
    val replay_msg: String
)
