/*
 * Loads an image from a URL with Coil into a Compose Image that crops it to fill the bounds. The
 * launcher icon shows while loading and after a failure, and the corners are rounded when a radius
 * is given.
 */
package com.norbelia.total.compose.weight

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext

import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation

import com.norbelia.total.R
import com.norbelia.total.utils.ScreenUtil

@Composable
fun NetworkImage(
    url: String,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    cornerRadius: Int = 16
) {

    // 构建图片请求，圆角半径大于 0 时添加圆角变换
    val request = ImageRequest.Builder(LocalContext.current)
        .data(url)
        .apply {
            placeholder(R.mipmap.ic_launcher)
            error(R.mipmap.ic_launcher)
            // A zero or negative radius skips the transformation and leaves square corners. The
            // radius is given in dp and goes through ScreenUtil.dp2px because the transformation
            // works in pixels.
            if (cornerRadius > 0) {
                transformations(RoundedCornersTransformation(ScreenUtil.dp2px(cornerRadius).toFloat()))
            }
        }
        .build()

    Image(
        painter = rememberAsyncImagePainter(request),
        contentDescription = contentDescription,
        modifier = modifier,
        contentScale = ContentScale.Crop
    )

}
