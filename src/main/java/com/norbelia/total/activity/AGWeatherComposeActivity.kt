/*
 * Hosts the weather Compose screen. It enables edge-to-edge drawing, initialises the weather view
 * model with this activity as context, sets the screen, and then runs the view model's permission
 * setup.
 */
package com.norbelia.total.activity

import android.os.Bundle
import com.norbelia.total.activity.base.AGBaseActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import com.norbelia.total.activity.ui.screen.AGWeatherScreen
import com.norbelia.total.viewmodel.AGWeatherViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AGBaseActivity::class)
class   AGWeatherComposeActivity : Hilt_AGWeatherComposeActivity() {

    val agWeatherViewModel: AGWeatherViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {

        // Edge-to-edge is enabled before super.onCreate.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        // The view model is initialised before setContent, so the screen's first composition reads
        // an initialised model.
        agWeatherViewModel.initViewModel(context = this@AGWeatherComposeActivity)
        setContent {
            AGWeatherScreen(agWeatherViewModel = agWeatherViewModel)
        }
        // Permission setup runs after the content is set, so the screen is already in place when
        // it starts.
        agWeatherViewModel.initPermission()
    }

}
