package com.norbelia.total.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt entry point whose whole content is the YouthModScreen composable.
 */
@AndroidEntryPoint
class YouthModActivity : Hilt_YouthModActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        setContent {
            YouthModScreen()
        }

    }
}
