/*
 * Fetches more apps for a market channel from MarketApi by packing the arguments into a single
 * map.
 */
package com.norbelia.total.repository

import com.norbelia.total.bean.AdminParams
import com.norbelia.total.bean.NetDataListResponse
import com.norbelia.total.interfacee.net.MarketApi
import java.util.HashMap
import javax.inject.Inject

class AGMarketRepository @Inject constructor(private val myAPi: MarketApi) {


    /*
     * 获得市场更多应用
     */
    suspend fun getDevelopOtherApps(
        channel: String,
        page: Int,
        size: Int = 15
    ): NetDataListResponse<AdminParams> {
        // The keys "name", "page" and "size" carry channel, page and size;
        // getDevelopOtherApps("x", 1) therefore sends size 15.
        val map = HashMap<String, Any>(
        ).apply {
            put("name", channel)
            put("page", page)
            put("size", size)
        }
        return myAPi.getDevelopOtherApps(map)
    }
}
