/*
 * An injectable pass-through to AGJutuikeApi for entries, activities by code and link lookups.
 */
package com.norbelia.total.repository

import com.norbelia.total.interfacee.net.AGJutuikeApi

import javax.inject.Inject

class AGJutuikeRepository @Inject constructor(
    private val api: AGJutuikeApi
) {
    suspend fun getEntries() = api.getEntries()
    suspend fun getActivities(code: String) = api.getActivities(code)
    /**
     * extra defaults to an empty string when callers omit it.
     */
    suspend fun getLink(type: Int, code: String, extra: String = "") = api.getLink(type, code, extra)
}
