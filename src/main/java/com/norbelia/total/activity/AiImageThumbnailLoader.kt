/*
 * Decodes a chat image into a bitmap state, either from an inline base64 data URL or from a
 * content or file URI. Any other scheme, and any exception while decoding, leaves the state as it
 * was.
 */
package com.norbelia.total.activity

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import com.norbelia.total.compose.weight.NetworkImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private fun loadAiImageThumbnail(
    imageUrl: String,
    context: Context,
    bitmap: MutableState<Bitmap?>
) {
    try {
        when {
            imageUrl.startsWith("data:image") -> {
                // Keeps what follows the first comma, so "data:image/png;base64,AAAA" gives
                // "AAAA"; with no comma the whole string is kept.
                val base64 = imageUrl.substringAfter(",")
                val data = Base64.decode(base64, Base64.DEFAULT)
                // If the bytes are not a decodable image, decodeByteArray returns null and the
                // state is cleared.
                bitmap.value = BitmapFactory.decodeByteArray(data, 0, data.size)
            }

            imageUrl.startsWith("content://") || imageUrl.startsWith("file://") -> {
                context.contentResolver.openInputStream(Uri.parse(imageUrl))?.use { input ->
                    bitmap.value = BitmapFactory.decodeStream(input)
                }
            }
        }
    } catch (_: Exception) {
    }
}

/**
 * Thumbnail of a chat image: data URLs and content/file URIs are decoded here, http(s) images go
 * through NetworkImage. Nothing is drawn until a bitmap is available.
 */
@Composable
fun AiImageThumbnail(uriString: String, modifier: Modifier) {
    if (uriString.startsWith("http://") || uriString.startsWith("https://")) {
        NetworkImage(url = uriString, contentDescription = null, modifier = modifier, cornerRadius = 0)
        return
    }
    val context = LocalContext.current
    val bitmap = remember(uriString) { mutableStateOf<Bitmap?>(null) }
    LaunchedEffect(uriString) {
        withContext(Dispatchers.IO) { loadAiImageThumbnail(uriString, context, bitmap) }
    }
    bitmap.value?.let {
        Image(bitmap = it.asImageBitmap(), contentDescription = null, modifier = modifier, contentScale = ContentScale.Crop)
    }
}
