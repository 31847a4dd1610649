// Stand-in for Android Upload Service 4.x's MultipartUploadRequest (net.gotev.uploadservice.protocols.multipart):
// a multipart/form-data request (parameters, then files) sent with OkHttp on a background thread, counting the file
// bytes written for progress. HTTP 2xx is success; any other code, or an I/O failure, is an error.
package net.gotev.uploadservice.protocols.multipart

import android.content.Context
import android.util.Log
import net.gotev.uploadservice.UploadServiceConfig
import net.gotev.uploadservice.data.UploadInfo
import net.gotev.uploadservice.network.ServerResponse
import net.gotev.uploadservice.observer.request.RequestObserver
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.source
import java.io.File
import java.io.IOException
import java.net.URLConnection
import java.util.UUID

class MultipartUploadRequest(private val context: Context, private val serverUrl: String) {
    private val uploadId = UUID.randomUUID().toString()
    private var method = "POST"
    private val parameters = mutableListOf<Pair<String, String>>()
    private val files = mutableListOf<Pair<String, File>>()

    fun setMethod(method: String): MultipartUploadRequest = apply { this.method = method.uppercase() }

    fun addFileToUpload(filePath: String, parameterName: String): MultipartUploadRequest =
        apply { files += parameterName to File(filePath) }

    fun addParameter(paramName: String, paramValue: String): MultipartUploadRequest =
        apply { parameters += paramName to paramValue }

    internal fun startUpload(observer: RequestObserver): String {
        UploadServiceConfig.executor.execute { upload(observer) }
        return uploadId
    }

    private fun upload(observer: RequestObserver) {
        val startTime = System.currentTimeMillis()
        val totalBytes = files.sumOf { it.second.length() }
        var uploadedBytes = 0L
        var lastPercent = -1
        fun info() = UploadInfo(uploadId, startTime, minOf(uploadedBytes, totalBytes), totalBytes)
        try {
            val body = MultipartBody.Builder().setType(MultipartBody.FORM).apply {
                parameters.forEach { (name, value) -> addFormDataPart(name, value) }
                files.forEach { (name, file) ->
                    addFormDataPart(name, file.name, CountingFileBody(file) { written ->
                        uploadedBytes += written
                        val progress = info()
                        if (progress.progressPercent != lastPercent) {
                            lastPercent = progress.progressPercent
                            observer.progress(progress)
                        }
                    })
                }
            }.build()
            val request = Request.Builder().url(serverUrl).method(method, body).build()
            UploadServiceConfig.httpClient.newCall(request).execute().use { response ->
                val serverResponse = ServerResponse(response.code, response.body?.bytes() ?: ByteArray(0))
                if (response.isSuccessful) {
                    observer.success(info(), serverResponse)
                } else {
                    // A non-2xx reply reaches onError as an IOException with the code and body
                    // only in its message. Upload Service instead passes an UploadError that holds
                    // the ServerResponse.
                    observer.error(info(), IOException("Upload failed: HTTP ${response.code} ${serverResponse.bodyString}"))
                }
            }
        } catch (e: Exception) {
            // Any exception ends the upload after this single attempt. Upload Service itself
            // retries a request that throws, following its retry policy, before it reports the
            // error.
            if (UploadServiceConfig.isDebug) Log.e("UploadService", "upload $uploadId to $serverUrl failed", e)
            observer.error(info(), e)
        }
    }

    private class CountingFileBody(private val file: File, private val onWritten: (Long) -> Unit) : RequestBody() {
        override fun contentType(): MediaType? =
            (URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream").toMediaTypeOrNull()

        override fun contentLength(): Long = file.length()

        override fun writeTo(sink: BufferedSink) {
            file.source().use { source ->
                val buffer = Buffer()
                while (true) {
                    val read = source.read(buffer, 8192)
                    if (read == -1L) break
                    sink.write(buffer, read)
                    onWritten(read)
                }
            }
        }
    }
}
