// Stand-in for Android Upload Service 4.x's UploadInfo (net.gotev.uploadservice.data): the state of an upload at one event.
package net.gotev.uploadservice.data

class UploadInfo(
    val uploadId: String,
    val startTime: Long,
    val uploadedBytes: Long,
    val totalBytes: Long
) {
    val progressPercent: Int
        get() = if (totalBytes <= 0L) 0 else (uploadedBytes * 100 / totalBytes).toInt().coerceAtMost(100)
}
