package com.norbelia.total.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.core.graphics.ColorUtils
import androidx.core.view.WindowCompat

/**
 * 状态栏工具 (called from Java too, hence @JvmStatic).
 */
object StatusBarUtil {

    /** Lets the layout's root view leave room for the system bars (or not). */
    @JvmStatic
    fun setRootViewFitsSystemWindows(activity: Activity, fitSystemWindows: Boolean) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val root = content.getChildAt(0) as? ViewGroup ?: return
        root.fitsSystemWindows = fitSystemWindows
    }

    /** Draws the layout under a transparent status bar. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun setTranslucentStatus(activity: Activity) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
    }

    @JvmStatic
    @Suppress("DEPRECATION")
    fun setStatusBarColor(activity: Activity, color: Int) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity.window.statusBarColor = color
    }

    /** dark = dark icons on a light bar. Returns whether the system could apply it. */
    @JvmStatic
    fun setStatusBarDarkTheme(activity: Activity, dark: Boolean): Boolean {
        val window = activity.window
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = dark
        return true
    }

    /** translucent: the layout goes under a transparent bar; otherwise the bar takes colorId. */
    @JvmStatic
    fun initStatusBar(activity: Activity, translucentStatusBar: Boolean, colorId: Int) {
        SystemUtils.initStatusBar(translucentStatusBar, activity, colorId)
    }

    /** White status bar with dark icons. */
    @JvmStatic
    fun white(activity: Activity) {
        setStatusBarColor(activity, Color.WHITE)
        setStatusBarDarkTheme(activity, true)
    }

    /** Status bar of color at the given alpha (0..1) with dark icons. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun darkMode(window: Window, color: Int, alpha: Float) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ColorUtils.setAlphaComponent(color, (alpha * 255).toInt().coerceIn(0, 255))
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = true
    }

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) context.resources.getDimensionPixelSize(resourceId) else 0
    }
}
