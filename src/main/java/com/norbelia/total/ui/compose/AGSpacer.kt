/*
 * Composable square empty gap sized in Dp; with no argument it occupies 1 by 1 dp.
 */
package com.norbelia.total.ui.compose

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun AGSpacer(size: Dp = 1.dp) {
    Spacer(Modifier.size(size))
}
