/*
 * Builds picker requests and turns the URIs a picker returns into ScanEntity records. After the
 * user picks, urisToScanEntities calls uriToScanEntity once for each URI. That call reads the
 * name, size, id and timestamp from the content provider or the file system, and keeps a default
 * for any field it cannot read. The object holds no state, so its calls can come in any order.
 */
package com.norbelia.total.image.picker

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import com.norbelia.total.image.gallery.entity.ScanEntity
import java.io.File

/**
 * Android Photo Picker 封装类
 *
 * 提供便捷的相册选择功能
 */
object AGPhotoPicker {

    /**
     * 检查当前设备是否支持系统 Photo Picker
     */
    @JvmStatic
    fun isPhotoPickerAvailable(context: Context): Boolean {
        return ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable(context)
    }

    /**
     * 创建 PickVisualMediaRequest
     *
     * @param mediaType 媒体类型：图片、视频或两者
     */
    @JvmStatic
    fun createRequest(mediaType: AGMediaType = AGMediaType.ImageOnly): PickVisualMediaRequest {
        return PickVisualMediaRequest(
            mediaType = mediaType.toVisualMediaType()
        )
    }

    /**
     * 根据图片 URI 创建 ScanEntity
     * 从 ContentResolver 获取图片的详细信息
     *
     * @param context Context
     * @param uri 图片 URI
     * @return ScanEntity 对象
     */
    @JvmStatic
    fun uriToScanEntity(context: Context, uri: Uri): ScanEntity {
        // These defaults stay when a lookup fails. dateAdded is in seconds to match both branches
        // below, and the id comes from the URI's hash, so it is not a MediaStore row id.
        var displayName: String = ""
        var size: Long = 0
        var mimeType: String = ""
        var dateAdded: Long = System.currentTimeMillis() / 1000
        var id: Long = uri.hashCode().toLong()

        // Only content and file URIs are inspected; any other scheme keeps every default.
        if ("content".equals(uri.scheme, ignoreCase = true)) {
            // 获取 MIME 类型
            mimeType = context.contentResolver.getType(uri) ?: ""

            // 查询详细信息
            val projection = arrayOf(
                OpenableColumns.DISPLAY_NAME,
                OpenableColumns.SIZE,
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATE_MODIFIED
            )

            var cursor: Cursor? = null
            try {
                // Providers offer the display name and size as openable columns. _ID and
                // DATE_MODIFIED are MediaStore columns that a provider may leave out, and then
                // getColumnIndex returns -1 and the default stays.
                cursor = context.contentResolver.query(uri, projection, null, null, null)
                cursor?.let {
                    if (it.moveToFirst()) {
                        val displayNameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                        if (displayNameIndex != -1) {
                            displayName = it.getString(displayNameIndex) ?: ""
                        }

                        val sizeIndex = it.getColumnIndex(OpenableColumns.SIZE)
                        if (sizeIndex != -1) {
                            size = it.getLong(sizeIndex)
                        }

                        try {
                            val idIndex = it.getColumnIndex(MediaStore.Images.Media._ID)
                            if (idIndex != -1) {
                                id = it.getLong(idIndex)
                            }

                            val dateModifiedIndex = it.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED)
                            if (dateModifiedIndex != -1) {
                                // DATE_MODIFIED, in seconds, is stored as dateAdded.
                                dateAdded = it.getLong(dateModifiedIndex)
                            }
                        } catch (e: Exception) {
                            // MediaStore 字段可能不存在，使用默认值
                        }
                    }
                }
            } catch (e: Exception) {
                // 查询失败，使用默认值
            } finally {
                // This runs on every path, including the exceptions swallowed above, so the cursor
                // is never left open.
                cursor?.close()
            }
        } else if ("file".equals(uri.scheme, ignoreCase = true)) {
            val path = uri.path
            if (path != null) {
                val file = File(path)
                displayName = file.name
                size = file.length()
                // lastModified is in milliseconds, and dividing by 1000 gives seconds, so
                // 1700000000123 becomes 1700000000.
                dateAdded = file.lastModified() / 1000
            }
        }

        // 生成默认值
        if (displayName.isEmpty()) {
            // The fallback name is the URI's last path segment, or else media_ followed by the
            // current time in milliseconds.
            displayName = uri.lastPathSegment ?: "media_${System.currentTimeMillis()}"
        }

        // 判断是否为视频（根据 MIME 类型或文件扩展名）
        val isVideo = mimeType.startsWith("video/", ignoreCase = true) ||
                displayName.endsWith(".mp4", ignoreCase = true) ||
                displayName.endsWith(".mov", ignoreCase = true) ||
                displayName.endsWith(".mkv", ignoreCase = true)

        // isVideo is true if the MIME type starts with video/ or the name has one of the listed
        // extensions, ignoring case. A file URI named clip.MOV, whose MIME type stays empty,
        // therefore counts as video. isPhoto is true for every entry, videos included.
        return ScanEntity(
            uri = uri,
            id = id,
            size = size,
            dateAdded = dateAdded,
            bucketDisplayName = "PhotoPicker",
            mimeType = mimeType,
            name = displayName,
            selected = 1,
            isPhoto = true,
            isVideo = isVideo
        )
    }

    /**
     * 将多个图片 URI 转换为 ScanEntity 列表
     *
     * @param context Context
     * @param uris 图片 URI 列表
     * @return ScanEntity 列表
     */
    @JvmStatic
    fun urisToScanEntities(context: Context, uris: List<Uri>): ArrayList<ScanEntity> {
        // Each entity's selected value becomes its 1-based pick order, so the third URI gets 3 in
        // place of the 1 set by uriToScanEntity. The lookups run one after another on the calling
        // thread.
        return uris.mapIndexedTo(ArrayList(uris.size)) { index, uri ->
            uriToScanEntity(context, uri).copy(selected = index + 1)
        }
    }
}
