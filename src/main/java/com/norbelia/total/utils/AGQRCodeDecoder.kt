/*
 * Decodes barcode text from a content Uri on the IO dispatcher or from a Bitmap on the Default
 * dispatcher. Every failure returns as a failed Result instead of being thrown. A Uri image is
 * first measured, then decoded at a power-of-two sample size. Both paths share decode, which tries
 * a hybrid binarizer and then a global-histogram one.
 */
package com.norbelia.total.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.GlobalHistogramBinarizer
import com.google.zxing.common.HybridBinarizer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Reads a QR code (or another barcode) from an image, off the main thread. */
object AGQRCodeDecoder {
    /**
     * Upper bound for the longer side of a Uri image before it is handed to the decoder.
     */
    private const val MAX_SIDE = 1600

    suspend fun decodeFromUri(context: Context, uri: Uri): Result<String> = withContext(Dispatchers.IO) {
        runCatching {
            // The first pass reads only the size. Its stream is used up, so the image is opened
            // again below.
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
            var sample = 1
            // Doubles the sample size until the longer side fits. For 4000×3000: 4000 > 1600, 2000
            // > 1600, 1000, so sample is 4. An unreadable size leaves -1 and sample 1.
            while (maxOf(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) sample *= 2
            // A missing stream or an undecodable image ends in error(), which runCatching turns
            // into a failure.
            val bitmap = context.contentResolver.openInputStream(uri)?.use {
                BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample })
            } ?: error("cannot read image $uri")
            decode(bitmap)
        }
    }

    suspend fun decodeFromBitmap(bitmap: Bitmap): Result<String> = withContext(Dispatchers.Default) {
        runCatching { decode(bitmap) }
    }

    private fun decode(bitmap: Bitmap): String {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        // If the hybrid binarizer finds nothing, the global-histogram one gets a second try. A
        // failure there escapes to the caller's runCatching.
        val reader = MultiFormatReader().apply { setHints(mapOf(DecodeHintType.TRY_HARDER to true)) }
        return try {
            reader.decodeWithState(BinaryBitmap(HybridBinarizer(source))).text
        } catch (e: NotFoundException) {
            reader.decodeWithState(BinaryBitmap(GlobalHistogramBinarizer(source))).text
        }
    }
}
