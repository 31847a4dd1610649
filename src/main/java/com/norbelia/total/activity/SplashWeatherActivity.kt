/*
 * Hands straight to AnGuo.startSplash with AGWeatherComposeActivity as the destination, shown in
 * the base class's FullScreen mode.
 */
package com.norbelia.total.activity

import android.os.Bundle
import com.norbelia.total.AnGuo
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.bean.ActionBarAndStatusBar

class SplashWeatherActivity : AGBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnGuo.startSplash(this, AGWeatherComposeActivity::class.java)
    }



    override val actionBarAndStatusBar get() =ActionBarAndStatusBar.FullScreen
}
