/*
 * Asks AGFileApi to delete the file at the given path and returns its FileDeleteResponse, wrapped
 * in NetDataResponse, unchanged.
 */
package com.norbelia.total.repository

import com.norbelia.total.bean.FileDeleteResponse
import com.norbelia.total.bean.NetDataResponse
import com.norbelia.total.interfacee.net.AGFileApi
import javax.inject.Inject

class AGFileRepository @Inject constructor(
    private val fileApi: AGFileApi
) {
    /*
     * 删除文件
     */
    suspend fun deleteFile(path: String): NetDataResponse<FileDeleteResponse> {
        return fileApi.deleteFile(path)
    }
}
