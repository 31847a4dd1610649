/*
 * Shows a retry placeholder: a refresh image above a retry label, centred in its box. A tap on the
 * image or label calls onClick without a ripple. AGRefreshFull is the same view stretched to fill
 * the available space.
 */
package com.norbelia.total.compose.base

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norbelia.total.R
import com.norbelia.total.compose.ext.noneIndicationClickable

@Composable
fun AGRefreshFull(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // fillMaxSize is appended after the caller's modifier, so the caller's own modifiers come
    // first in the chain.
    AGRefresh(
        onClick = onClick,
        modifier = modifier.fillMaxSize()
    )
}

@Composable
fun AGRefresh(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {

    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // Only the column is clickable, so taps on the empty area of the box around it do nothing.
        Column(
            modifier = Modifier.noneIndicationClickable(onClick = { onClick() }),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The image's accessibility text is the no_more_data string.
            Image(
                painter = painterResource(id = R.drawable.refresh),
                contentDescription = stringResource(R.string.no_more_data),
                modifier = Modifier.width(120.dp)
            )
            Spacer(modifier = Modifier.size(10.dp))
            Text(
                text = stringResource(id = R.string.retry),
                fontSize = 18.sp,
            )
        }
    }
}
