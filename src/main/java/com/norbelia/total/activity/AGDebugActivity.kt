/*
 * Shows a debug screen whose whole Compose content is DebugActivityTopBar, set after the
 * superclass has finished its own onCreate work.
 */
package com.norbelia.total.activity

import android.os.Bundle
import com.norbelia.total.activity.base.AGBaseActivity
import androidx.activity.compose.setContent
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AGBaseActivity::class)
class AGDebugActivity : Hilt_AGDebugActivity() {

    private val TAG = "AGAboutComposeActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            DebugActivityTopBar()
        }
    }

}
