/*
 * Saves a bitmap as a PNG image after a permission request succeeds. saveImageToGallery asks for
 * READ_MEDIA_IMAGES through XXPermissions, using an interceptor built from the qr_code_save
 * string, and calls saveBitMapCode only when every permission is granted. saveBitMapCode picks the
 * storage route by API level. On Android 10 and above it inserts a MediaStore row and writes into
 * that row's stream; below that it writes a file under the app's external Pictures directory and
 * then has the media scanner index it. Both routes encode through saveBitmapToOutputStream.
 */
package com.norbelia.total.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.norbelia.total.R
import com.norbelia.total.interceptor.XXPermissionInterceptor
import com.hjq.permissions.XXPermissions
import com.hjq.toast.Toaster
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

object BitmapUtil {

    fun saveImageToGallery(context: Context, bitmap: Bitmap) {
        XXPermissions.with(context)
            .permission("android.permission.READ_MEDIA_IMAGES")
            .interceptor(
                XXPermissionInterceptor(
                    context.getString(R.string.qr_code_save),
                    context.getString(R.string.qr_code_save)
                )
            )
            .request { _, allGranted ->
                if (!allGranted) {
                    // A denied request stops here without saving anything and without showing any
                    // message.
                    return@request
                }
                saveBitMapCode(context, bitmap)
            }

    }

    /**
     * 将Bitmap保存到一个OutputStream
     */
    fun saveBitmapToOutputStream(bitmap: Bitmap, outputStream: OutputStream) {
        // PNG is lossless, so the quality value 100 is ignored. The stream is flushed and closed
        // here, so the caller must not write to it afterwards.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
        outputStream.flush()
        outputStream.close()
    }

    /**
     * 保存二维码到相册
     */
    private fun saveBitMapCode(context: Context, bitmap: Bitmap) {
        // The millisecond timestamp keeps successive saves apart, giving names such as
        // QRCode_<millis>.png.
        val fileName = "QRCode_${System.currentTimeMillis()}"

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android Q (10) 及以上版本
            val contentValues = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, "$fileName.png")
                put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                put(
                    MediaStore.Images.Media.RELATIVE_PATH,
                    "Pictures/QRCode"
                ) // 相册中新建一个叫QRCode的文件夹
            }
            // If insert returns a null Uri or no stream can be opened, the write and the success
            // toast are both skipped and no message is shown.
            context.contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                contentValues
            )?.let { uri ->
                context.contentResolver.openOutputStream(uri)?.use {
                    saveBitmapToOutputStream(bitmap, it)
                    Toaster.show(R.string.save_success)
                }
            }
        } else {
            // Android Q 以下版本
            val file = File(
                context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "$fileName.png"
            )
            // An exception from the file write or the scan request shows save_failed. The scan and
            // the success toast run only after the file has been written.
            try {
                FileOutputStream(file).use {
                    saveBitmapToOutputStream(bitmap, it)
                }
                MediaScannerConnection.scanFile(
                    context,
                    arrayOf(file.toString()),
                    null,
                    null
                ) // 让相册中刷新出此文件
                Toaster.show(R.string.save_success)
            } catch (e: Exception) {
                e.printStackTrace()
                Toaster.show(R.string.save_failed)
            }
        }
    }
}
