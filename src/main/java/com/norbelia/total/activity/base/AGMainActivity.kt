package com.norbelia.total.activity.base

import android.os.Bundle
import com.norbelia.total.Anguo

/**
 * 主介表 带有菜单和广告的
 */
open class AGMainActivity : AGMenuAdActivity() {
    private val TAG = "AGMainActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Anguo.onCreate(this, null);

    }

    override fun onBackPressed() {
        // Back handling is left entirely to Anguo; super is never called here.
        Anguo.onBackPressed(this, null, false)
    }
}
