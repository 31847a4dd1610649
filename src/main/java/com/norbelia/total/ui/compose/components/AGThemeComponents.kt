/*
 * Wraps content in a Material theme built from the selected theme and dark-mode flag, then sends
 * the palette's primary color to a status bar effect. By default the theme comes from
 * themeTypeState and dark mode from the system setting.
 */
package com.norbelia.total.ui.compose.components

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

import com.norbelia.total.ui.AGTheme
import com.norbelia.total.ui.getThemeForThemeId
import com.norbelia.total.ui.themeTypeState
import com.norbelia.total.ui.compose.AGShapes
import com.norbelia.total.ui.compose.AGTypography
import com.norbelia.total.ui.effect.SettingStatusBarEffect

@Composable
fun AGThemeCompose(
    theme: AGTheme = themeTypeState.value,
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {

    // The palette is rebuilt only when theme or darkTheme changes.
    val themeType = remember(theme, darkTheme) {
        // The state holder is replaced only when a key changes and is never written here.
        mutableStateOf(getThemeForThemeId(theme, darkTheme))
    }

    MaterialTheme(
        colors = themeType.value,
        typography = AGTypography,
        shapes = AGShapes,
        content = content
    )

    // This runs after MaterialTheme, passing the same primary the content sees, so a theme switch
    // also updates the status bar.
    SettingStatusBarEffect(themeType.value.primary)
}
