package com.norbelia.total.xupdate.service

import java.io.File

/**
 * Progress of a file download. progress is the fraction done (0..1) of total bytes; onCompleted
 * returns true to have the downloaded APK installed, false when the listener handles the file.
 */
interface OnFileDownloadListener {
    fun onStart()
    fun onProgress(progress: Float, total: Long)
    fun onCompleted(file: File): Boolean
    fun onError(throwable: Throwable)
}
