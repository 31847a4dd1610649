/*
 * Pairs an optional, nullable withdrawal account with a list of withdrawal methods.
 */
package com.norbelia.total.bean

data class WithDrawCheck(
    val accounts: WithDrawAccount?,
    val methods: List<WithDrawMethod>
)
