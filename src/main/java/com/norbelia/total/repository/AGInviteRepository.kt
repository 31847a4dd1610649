/*
 * Forwards invite lookups and invite-code binding straight to the injected AGInviteApi, adding no
 * logic.
 */
package com.norbelia.total.repository

import com.norbelia.total.interfacee.net.AGInviteApi

import javax.inject.Inject

class AGInviteRepository @Inject constructor(
    private val inviteApi: AGInviteApi
) {
    suspend fun getInviteInfo() = inviteApi.getInviteInfo()
    suspend fun bindInvite(code: String) = inviteApi.bindInvite(code)
}
