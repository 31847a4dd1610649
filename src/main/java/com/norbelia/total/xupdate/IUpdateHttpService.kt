package com.norbelia.total.xupdate

import com.norbelia.total.xupdate.service.OnFileDownloadListener
import java.io.File

/** Network side of the update service: the update check request and the file download. */
interface IUpdateHttpService {
    /** onResult gets the response body, or the failure; called on a worker thread. */
    fun asyncGet(url: String, onResult: (Result<String>) -> Unit)

    fun asyncPost(url: String, onResult: (Result<String>) -> Unit)

    /** Saves url to file; listener calls come on a worker thread (onCompleted's result is ignored). */
    fun download(url: String, file: File, listener: OnFileDownloadListener)
}
