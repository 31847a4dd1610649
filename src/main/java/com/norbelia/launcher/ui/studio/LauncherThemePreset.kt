package com.norbelia.launcher.ui.studio

import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color

/**
 * 单个主题预设以及对应预览色。
 */
internal data class LauncherThemePreset(
    val id: String,
    @StringRes val titleRes: Int,
    @StringRes val descRes: Int,
    val isPro: Boolean,
    val previewBgTop: Color,
    val previewBgBottom: Color,
    val previewBarColor: Color,
    val previewTextColor: Color,
    val previewAccentColor: Color,
)
