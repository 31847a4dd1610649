/*
 * Builds the image data URL to send with a request. A held bitmap wins over a held Uri, and null
 * is returned when neither is set.
 */
package com.norbelia.total.utils

import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.fragment.app.FragmentActivity
import com.norbelia.total.activity.uriToBase64

internal fun base64DataUrl(
    activity: FragmentActivity,
    currentBitmap: MutableState<Bitmap?>,
    currentImageUri: MutableState<Uri?>,
): String? = when {
    // A bitmap goes through the rescaling JPEG encoder, while a Uri is handed to uriToBase64.
    currentBitmap.value != null -> AGAiImageHelper.bitmapToBase64(currentBitmap.value!!)
    currentImageUri.value != null -> uriToBase64(activity, currentImageUri.value!!)
    else -> null
}
