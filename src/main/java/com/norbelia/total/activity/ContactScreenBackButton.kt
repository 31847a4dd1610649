/*
 * Wraps a back-arrow icon button that calls the supplied onBackClick callback when tapped.
 */
package com.norbelia.total.activity

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

/**
 * 联系人屏幕返回按钮可组合项
 */
internal class ContactScreenBackButton(
    private val onBackClick: () -> Unit
) {
    @Composable
    fun Content() {
        // The callback is passed straight to IconButton, so each tap invokes it once, with no
        // extra handling.
        IconButton(onClick = onBackClick) {
            Icon(
                imageVector = Icons.AutoMirrored.Default.ArrowBack,
                contentDescription = "返回"
            )
        }
    }
}
