/*
 * Wraps screen content in a full-size column inside the app theme. AGFull forwards its arguments
 * unchanged to AGFullString, which applies AGThemeCompose and then lays out the caller's column
 * content from the top-start corner, padded clear of the navigation bars.
 */
package com.norbelia.total.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.norbelia.total.ui.compose.components.AGThemeCompose

/**
 * 全屏容器，交给 AGFullString 处理
 */
@Composable
fun AGFull(
    content: @Composable ColumnScope.() -> Unit,
    modifier: Modifier = Modifier,
) = AGFullString(content, modifier)

/**
 * 全屏背景流转容器
 * 自适应主题深色白色切换
 * 底部安全区域
 */
@Composable
fun AGFullString(
    content: @Composable ColumnScope.() -> Unit,
    modifier: Modifier = Modifier
) {

    AGThemeCompose {
        val context = LocalContext.current
        // The caller's modifier starts the chain, so its own settings are applied before
        // fillMaxSize and the navigation-bar inset padding.
        Column(
            modifier
                .fillMaxSize()
                .windowInsetsPadding(WindowInsets.navigationBars),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Content runs as ColumnScope, so its children stack downward from the top.
            content()
        }
    }
}
