/*
 * Forwards account deletion to AccountAndSafeApi unchanged, leaving error handling to the caller.
 */
package com.norbelia.total.repository

import com.norbelia.total.bean.NetResponse
import com.norbelia.total.interfacee.net.AccountAndSafeApi
import javax.inject.Inject

class AccountAndSafeRepository @Inject constructor(private val myAPi: AccountAndSafeApi) {

    suspend fun deleteAccount(): NetResponse = myAPi.deleteAccount()
}
