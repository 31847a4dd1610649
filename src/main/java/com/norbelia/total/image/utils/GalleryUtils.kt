/*
 * Builds the setup objects for a media picker screen and turns a picked item back into a File.
 * createGalleryConfigs chooses image or video mode, names the capture file and sets the grid and
 * camera options. createMaterialGalleryConfig reads a title string and colors from resources.
 * getFileFromScanEntity queries the content resolver with the entity's Uri and wraps the stored
 * path in a File. Nothing is shared between calls.
 */
package com.norbelia.total.image.utils

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import com.norbelia.total.R
import com.norbelia.total.image.gallery.args.CameraConfig
import com.norbelia.total.image.gallery.args.FileConfig
import com.norbelia.total.image.gallery.args.GalleryConfigs
import com.norbelia.total.image.gallery.args.GridConfig
import com.norbelia.total.image.gallery.entity.ScanEntity
import com.norbelia.total.image.material.args.MaterialGalleryConfig
import com.norbelia.total.image.material.args.MaterialTextConfig
import com.norbelia.total.utils.AppUtils
import java.io.File

object GalleryUtils {
    /**
     * For example, isVideo = true gives category [3] and ext "mp4", while false gives [1] and
     * "jpg". isMultiple is passed to two separate positional flags.
     */
    fun createGalleryConfigs(
        context: Context,
        isVideo: Boolean,
        mMaxSelectCount :Int,
        isMultiple:Boolean = false
    ): GalleryConfigs {
        // media type: 1 = image, 3 = video
        var category = listOf(1)
        if (isVideo) {
            category = listOf(3)
        }

        // The same directory is used for both mediaDir and downLoadDir.
        var directory: String = Environment.DIRECTORY_PICTURES
        var mimeType: String? = "jpg"

        val iconImage = R.drawable.simple_app_selector_gallery_item_check

        // The FileProvider declared in the manifest; the file name appends the current time in
        // milliseconds, so each call yields a new one.
        val authority = context.packageName + ".fileprovider"
        val appDirectory = AppUtils.getAppName(context) + System.currentTimeMillis()

        val viewAllText = context.resources.getString(R.string.all_name)
        val customCameraText = context.resources.getString(R.string.camera)
        // This is true only when category is exactly [3], which here matches isVideo.
        val filterOnlyVideo =
            category.size == 1 && category.contains(3)
        // The pair is a direction and a column, so the most recently modified items come first.
        val sortOrder = "DESC" to MediaStore.MediaColumns.DATE_MODIFIED
        if (filterOnlyVideo) {
            mimeType = "mp4"
        }
        // The empty list and the false/true/isMultiple flags are positional, so their meaning
        // follows the GalleryConfigs parameter order.
        return GalleryConfigs(
            ArrayList(),
            category,
            sortOrder,
            false,
            true,
            isMultiple,
            isMultiple,
            mMaxSelectCount,
            fileConfig = FileConfig(
                mediaDir = directory,
                downLoadDir = directory,
                fileName = appDirectory,
                ext = mimeType,
                ownerAuthority = authority,
            ),
            gridConfig = GridConfig(
                size = 3,
                spacing = 1,
            ),
            cameraConfig = CameraConfig(
                title = customCameraText,
                barHeight = 16f,
                iconCheck = iconImage,
            )
        )
    }


    fun createMaterialGalleryConfig(
        context: Context,
        text: Int,
    ): MaterialGalleryConfig {
        val titleText = context.resources.getString(text)
        // Only the title text is white. The button, its drawables and its text all read the same
        // color_main resource.
        val textColorWhite = context.resources.getColor(R.color.colorWhite)
        val titleButtonColor = context.resources.getColor(R.color.color_main)
        val titleButtonDrawablesColor = context.resources.getColor(R.color.color_main)
        val titleButtonTextColor = context.resources.getColor(R.color.color_main)
        return MaterialGalleryConfig(
            titleConfig = MaterialTextConfig(
                text = titleText,
                padding = 0f,
                textColor = textColorWhite,
            ),
            titleButton = titleButtonColor,
            titleButtonDrawables = titleButtonDrawablesColor,
            titleButtonTextColor = titleButtonTextColor,
        )
    }

    /**
     * Returns null when the query gives no cursor or no row. The File is built without checking
     * that the path exists.
     */
    fun getFileFromScanEntity(context: Context, scanEntity: ScanEntity): File? {
        val uri = scanEntity.uri
        val contentFilePathFromUri = getContentFilePathFromUri(context, uri)
        return if (contentFilePathFromUri != null) {
            File(contentFilePathFromUri)
        } else {
            null
        }
    }

    /**
     * Takes the DATA column from the first row only. getColumnIndexOrThrow throws if the provider
     * has no such column.
     */
    private fun getContentFilePathFromUri(context: Context, uri: Uri): String? {
        // 查询媒体库获取文件路径
        val cursor = context.contentResolver.query(uri, null, null, null, null)
        var path: String? = null
        // A null cursor skips the block and leaves path null.
        cursor?.apply {
            try {
                if (moveToFirst()) {
                    val columnIndex = getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                    path = getString(columnIndex)
                }
            } finally {
                // Runs even when a read throws, so the cursor is always released.
                close()
            }
        }
        return path
    }


}
