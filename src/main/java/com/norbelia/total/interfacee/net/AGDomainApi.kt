/*
 * One suspend GET that fetches a FileDomainsBean wrapped in a NetDataResponse; it takes no
 * parameters.
 */
package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.FileDomainsBean
import com.norbelia.total.bean.NetDataResponse
import retrofit2.http.GET

interface AGDomainApi {

    @GET("/api/v2/open/file/domains")
    suspend fun getFileDomain(): NetDataResponse<FileDomainsBean>
}
