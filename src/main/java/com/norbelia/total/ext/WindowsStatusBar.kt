/*
 * Makes the window draw edge to edge under transparent status and navigation bars, and can also
 * choose the icon style of both bars.
 */
package com.norbelia.total.ext

import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.Window
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * 状态栏透明、图标颜色
 */
fun Window.transparentSystemBar(
    view: View,
    darkStatusBar: Boolean? =
        (this.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_YES
) {
    // Content now lays out behind the bars, so the caller's views must apply the insets
    // themselves.
    WindowCompat.setDecorFitsSystemWindows(this, false)
    statusBarColor = Color.TRANSPARENT
    navigationBarColor = Color.TRANSPARENT
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        navigationBarDividerColor = Color.TRANSPARENT
    }
    // Passing null leaves icon colors alone; the default is true outside night mode, which gives
    // dark icons on a light background.
    darkStatusBar?.let {
        WindowInsetsControllerCompat(this, view).apply {
            isAppearanceLightStatusBars = darkStatusBar
            isAppearanceLightNavigationBars = darkStatusBar
        }
    }
}
