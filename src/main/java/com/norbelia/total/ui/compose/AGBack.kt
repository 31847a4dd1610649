/*
 * Two composables build a screen with a top app bar (optional icon, title, back arrow, caller
 * actions) over a column that holds the caller's content, plus an optional floating action button.
 * AGBack turns a string resource id into text and passes every other argument unchanged to
 * AGBackString, which does all the layout. The back arrow runs the caller's callback only when
 * useCustomBackClick is true; otherwise it finishes the hosting Activity. The status bar inset
 * pads the bar, and the navigation bar inset pads the content.
 */
package com.norbelia.total.ui.compose

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.norbelia.total.ui.compose.components.AGThemeCompose

/**
 * 带返回按钮的 Compose 页面封装，标题取自字符串资源
 */
@Composable
fun AGBack(
    titleRes: Int,
    icon: Int? = null,
    onBackClick: () -> Unit = {},
    useCustomBackClick: Boolean = false,
    actions: @Composable (RowScope.() -> Unit) = { },

    content: @Composable (ColumnScope.() -> Unit),

    floatingActionButton: @Composable (() -> Unit) = { },

    modifier: Modifier = Modifier,
) {
    // stringResource is read during composition, so the title follows the current configuration,
    // such as the locale, each time this recomposes.
    AGBackString(
        title = stringResource(titleRes),
        actions = actions,
        icon = icon,
        onBackClick = onBackClick,
        useCustomBackClick = useCustomBackClick,
        content = content,
        floatingActionButton = floatingActionButton,
        modifier = modifier
    )
}

/**
 * 带返回按钮的 Compose 页面封装
 * 未使用自定义返回时，返回按钮会关闭当前 Activity
 */
@Composable
fun AGBackString(
    title: String,
    actions: @Composable (RowScope.() -> Unit) = { },
    icon: Int? = null,
    onBackClick: () -> Unit = {},
    useCustomBackClick: Boolean = false,

    content: @Composable (ColumnScope.() -> Unit),

    floatingActionButton: @Composable (() -> Unit) = { },

    modifier: Modifier = Modifier,
) {
    // The Scaffold and TopAppBar are drawn inside AGThemeCompose, so they pick up whatever theme
    // it provides.
    AGThemeCompose {
        // The context is read here so the back handler below can cast it to an Activity.
        val context = LocalContext.current

        // Scaffold measures the top bar and passes its height as innerPadding, which the content
        // column applies so the content starts below the bar.
        Scaffold(
            topBar = {
                TopAppBar(
                    title = {
                        Row(
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The icon slot is left out entirely when icon is null, so the title
                            // then starts at the left edge of the title area.
                            if (icon != null) {
                                IconButton(onClick = {}) {
                                    // The title doubles as the icon's content description, so
                                    // screen readers announce the page name for it.
                                    Icon(
                                        painter = painterResource(icon),
                                        contentDescription = title
                                    )
                                }
                            }
                            // The colour and text style come from the Material 3 theme in scope,
                            // while the bar itself is a Material component.
                            Text(
                                text = title,
                                color = MaterialTheme.colorScheme.onPrimary,
                                style = MaterialTheme.typography.titleLarge
                            )
                        }
                    },
                    modifier = Modifier.windowInsetsPadding(WindowInsets.statusBars),
                    navigationIcon = {
                        val onBackClick: () -> Unit = remember(useCustomBackClick, onBackClick, context) {
                            {
                                // The handler is remembered with the flag, callback and context as
                                // keys, so it is rebuilt whenever any of them changes. With the
                                // flag set and no callback given, onBackClick stays at its empty
                                // default, so pressing back does nothing.
                                if (useCustomBackClick) {
                                    // If the context is not an Activity, the safe cast gives null
                                    // and pressing back does nothing.
                                    onBackClick()
                                } else {
                                    (context as? Activity)?.finish()
                                }
                            }
                        }
                        IconButton(
                            onClick = onBackClick
                        ) {
                            // The arrow is auto-mirrored, so it points right in right-to-left
                            // layouts, and its description is a fixed English string.
                            Icon(
                                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                                contentDescription = "Back"
                            )
                        }
                    },
                    actions = actions,
                    elevation = 12.dp
                )
            },
            content = { innerPadding ->
                Column(
                    modifier = modifier
                        .fillMaxSize()
                        .padding(innerPadding)
                        .windowInsetsPadding(WindowInsets.navigationBars),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Main content
                    content()
                }
            },
            floatingActionButton = floatingActionButton,
        )
    }
}
