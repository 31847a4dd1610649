package com.norbelia.launcher

import android.os.Bundle

import androidx.activity.compose.setContent

import com.norbelia.total.activity.base.AGMainActivity
import com.norbelia.total.ui.compose.components.AGMainScreen

/**
 * The launcher's main screen: the framework's main shell, with the options menu and the exit
 * popup on Back that AGMainActivity adds.
 */
class MainActivity : AGMainActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { AGMainScreen(content = {}) }
    }
}
