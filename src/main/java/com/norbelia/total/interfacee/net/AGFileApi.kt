/*
 * Deletes a stored file by path with one DELETE; it is the only request in these APIs carrying the
 * Domain-Name header, set to api_domain_others.
 */
package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.FileDeleteResponse
import com.norbelia.total.bean.NetDataResponse
import retrofit2.http.DELETE
import retrofit2.http.Headers
import retrofit2.http.Query

interface AGFileApi {


    /**********文件管理相关 Start*********/

    @Headers("Domain-Name: api_domain_others")
    @DELETE("/api/files/delete")
    suspend fun deleteFile(@Query("path") path: String): NetDataResponse<FileDeleteResponse>

    /**********文件管理相关 End*********/
}
