/*
 * Shows a centered placeholder image for an empty list, and AGEmptyListFull shows the same view
 * stretched to fill all available space.
 */
package com.norbelia.total.compose.base

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.norbelia.total.R

@Composable
fun AGEmptyListFull(modifier: Modifier = Modifier) {
    // fillMaxSize is added after the caller's modifier, so any size limits the caller already set
    // still bound the filled area.
    AGEmptyList(modifier.fillMaxSize())
}

@Composable
fun AGEmptyList(modifier: Modifier = Modifier) {
    Box(modifier, contentAlignment = Alignment.Center) {
        // The image is fixed at 120 dp wide, and the no-more-data string serves as its
        // accessibility description.
        Image(
            painter = painterResource(id = R.mipmap.default_img_list),
            contentDescription = stringResource(R.string.no_more_data),
            modifier = Modifier
                .width(120.dp)
                .align(Alignment.Center),
        )
    }
}
