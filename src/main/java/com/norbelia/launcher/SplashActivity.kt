/*
 * Full-screen launcher splash that hands straight off: once created it passes MainActivity to
 * AnGuo.startMain, which records it, opens the shared splash screen and finishes this activity.
 */
package com.norbelia.launcher

import android.os.Bundle

import com.norbelia.total.AnGuo
import com.norbelia.total.activity.base.AGSplashActivity
import com.norbelia.total.bean.ActionBarAndStatusBar

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AGSplashActivity::class)
class SplashActivity : Hilt_SplashActivity(R.layout.ag_activity_splash) {

    override val actionBarAndStatusBar: ActionBarAndStatusBar
        get() = ActionBarAndStatusBar.FullScreen

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnGuo.startMain(this@SplashActivity , MainActivity::class.java)
    }
}
