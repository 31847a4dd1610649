/*
 * Base activity that locks the screen to portrait and sets the status bar to color_main after the
 * parent's setup. Subclasses may later override the status bar color.
 */
package com.norbelia.total.activity.base

import android.os.Bundle
import com.norbelia.total.R
import com.norbelia.total.utils.StatusBarUtil
import com.norbelia.total.utils.SystemUtils

/**
 * 自定义主题模板
 */
open class AGThemeActivity : AGBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //竖屏
        SystemUtils.setScreenByPortrait(this)
        //状态栏
        StatusBarUtil.initStatusBar(this,false,R.color.color_main)
        StatusBarUtil.setStatusBarDarkTheme(this, false)
    }
}
