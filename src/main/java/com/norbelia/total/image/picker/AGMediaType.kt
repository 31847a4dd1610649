/*
 * Defines the library's three media choices and maps each one directly onto the AndroidX picker's
 * visual media type, which AGPhotoPicker.createRequest puts into the request.
 */
package com.norbelia.total.image.picker

import androidx.activity.result.contract.ActivityResultContracts

/**
 * 媒体类型
 */
enum class AGMediaType {
    /** 仅图片 */
    ImageOnly,
    /** 仅视频 */
    VideoOnly,
    /** 图片和视频 */
    ImageAndVideo;

    /**
     * 转换为 AndroidX 的 VisualMediaType
     */
    fun toVisualMediaType(): ActivityResultContracts.PickVisualMedia.VisualMediaType {
        return when (this) {
            ImageOnly -> ActivityResultContracts.PickVisualMedia.ImageOnly
            VideoOnly -> ActivityResultContracts.PickVisualMedia.VideoOnly
            ImageAndVideo -> ActivityResultContracts.PickVisualMedia.ImageAndVideo
        }
    }
}
