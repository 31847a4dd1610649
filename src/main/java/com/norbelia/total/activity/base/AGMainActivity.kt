package com.norbelia.total.activity.base

import android.os.Bundle
import com.norbelia.total.AnGuo

/**
 * 主介表 带有菜单和广告的
 */
open class AGMainActivity : AGMenuAdActivity() {
    private val TAG = "AGMainActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnGuo.onCreate(this)

    }

    override fun onBackPressed() {
        // Back handling is left entirely to AnGuo; super is never called here.
        AnGuo.onBackPressed(this)
    }
}
