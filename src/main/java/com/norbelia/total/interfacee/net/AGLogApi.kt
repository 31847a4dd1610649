/*
 * Posts a HashMap of log fields as the body of one suspend call returning NetResponse.
 */
package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.NetResponse
import java.util.HashMap
import retrofit2.http.Body
import retrofit2.http.POST

interface AGLogApi {

    @POST("/api/v1/admin/logsV2")
    suspend fun log(@Body params: HashMap<String, Any>): NetResponse

}
