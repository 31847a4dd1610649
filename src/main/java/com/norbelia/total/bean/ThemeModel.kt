/*
 * Pairs an AGTheme with an Int colorName in a plain value holder.
 */
package com.norbelia.total.bean

import com.norbelia.total.ui.AGTheme

data class ThemeModel(val colorTheme: AGTheme,val colorName: Int)
