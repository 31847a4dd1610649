/*
 * Serializable WeChat official-account bind state whose defaults describe an unbound user without
 * free unlock.
 */
package com.norbelia.total.interfacee.net

import java.io.Serializable

data class AGWeChatMPBindStatusData(
    val is_bound: Boolean = false,
    val openid: String = "",
    val can_free_unlock: Boolean = false,
    val reward_status: Int = -1           // 奖励状态
) : Serializable
