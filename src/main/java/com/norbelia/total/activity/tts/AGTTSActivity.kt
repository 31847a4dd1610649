/*
 * Shows the text-to-speech screen: this Hilt activity starts its view model once (script, points,
 * voice list) and draws AGTTSScreen in the app theme with a navigation controller of its own.
 */
package com.norbelia.total.activity.tts

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.navigation.compose.rememberNavController
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.activity.tts.screen.AGTTSScreen
import com.norbelia.total.ui.compose.components.AGThemeCompose
import com.norbelia.total.viewmodel.AGTTSViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AGBaseActivity::class)
class AGTTSActivity : Hilt_AGTTSActivity() {

    private val viewModel: AGTTSViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) viewModel.init()
        setContent {
            AGThemeCompose {
                AGTTSScreen(viewModel, rememberNavController(), this)
            }
        }
    }
}
