package com.norbelia.total.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.tencent.mmkv.MMKV

/**
 * The colour theme in use; the theme screen sets it and stores its ordinal under CHANGE_THEME_ORDINAL. (Its own file,
 * so that reading a colour constant does not touch MMKV before the app has initialised it.)
 */
val themeTypeState: MutableState<AGTheme> = mutableStateOf(
    AGTheme.entries.getOrElse(MMKV.defaultMMKV().decodeInt("CHANGE_THEME_ORDINAL", 0)) { AGTheme.FIT_SYSTEM }
)
