/*
 * Offers a composable empty square gap sized in whole dp, so SizeBox(8) reserves 8 by 8 dp.
 */
package com.norbelia.total.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun SizeBox(size: Int) {
    Spacer(Modifier.size(size.dp))
}
