/*
 * Applies a color and icon shade to the system bars from composition; the shade defaults to dark
 * icons unless the system is in dark theme.
 */
package com.norbelia.total.ui.effect

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.graphics.Color
import com.google.accompanist.systemuicontroller.rememberSystemUiController

@Composable
fun SettingStatusBarEffect(
    color: Color,
    darkIcons: Boolean = !isSystemInDarkTheme()
) {
    val systemUiController = rememberSystemUiController()
    // Dark icons are never used on a black bar
    var newDarkIcons = darkIcons
    if (color == Color.Black) {
        newDarkIcons = false
    }
    // Keyed on the adjusted shade, so the bars are set again only when the color or the final
    // shade changes.
    LaunchedEffect(color, newDarkIcons) {
        systemUiController.setSystemBarsColor(
            color = color,
            darkIcons = newDarkIcons
        )
    }
}
