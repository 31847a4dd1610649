/*
 * Pairs a nullable token with nullable third-party details.
 */
package com.norbelia.total.bean

data class BindAndLoginBean(
    val token: String?,
    val thirdParty: ThirdParty?
)
