/*
 * Renders text as a black-on-white QR code bitmap. A suspend variant does the same work on the
 * Default dispatcher so the pixel loop stays off the main thread.
 */
package com.norbelia.total.utils

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object QRCodeUtils {
    /**
     * 生成二维码
     * @param text String 二维码内容
     * @param width Int 二维码宽度
     * @param height Int 二维码高度
     * @return Bitmap 二维码图片
     */
    fun generateQRCode(text: String, width: Int = 200, height: Int = 200): Bitmap? {

        // width and height are in dp and are converted to pixels before encoding, so the bitmap
        // and the bit matrix share one pixel size.
        val widthFix = ScreenUtil.dp2px(width)
        val heightFix = ScreenUtil.dp2px(height)
        val qrCodeWriter = QRCodeWriter()
        try {
            val bitMatrix = qrCodeWriter.encode(text, BarcodeFormat.QR_CODE, widthFix, heightFix)
            val bitmap =
                Bitmap.createBitmap(widthFix, heightFix, Bitmap.Config.RGB_565)
            // Copies the matrix one pixel at a time, so a 600 by 600 bitmap takes 360000 setPixel
            // calls.
            for (x in 0 until widthFix) {
                for (y in 0 until heightFix) {
                    bitmap.setPixel(x, y, if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE)
                }
            }
            return bitmap
        } catch (e: WriterException) {
            e.printStackTrace()
        }
        return null
    }

    /** generateQRCode off the main thread. */
    suspend fun generateQRCodeAsync(text: String, width: Int = 200, height: Int = 200): Bitmap? =
        withContext(Dispatchers.Default) { generateQRCode(text, width, height) }
}
