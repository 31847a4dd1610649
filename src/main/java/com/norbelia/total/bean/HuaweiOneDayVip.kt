/*
 * A one-day membership record: a user id plus creation and expiry times as strings.
 */
package com.norbelia.total.bean

data class HuaweiOneDayVip(
    val user_id: String = "",
    val created_at: String = "",
    val expired_at: String = ""
)
