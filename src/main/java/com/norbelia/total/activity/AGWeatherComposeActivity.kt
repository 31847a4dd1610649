package com.norbelia.total.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import com.norbelia.total.activity.ui.screen.AGWeatherScreen
import com.norbelia.total.viewmodel.AGWeatherViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class   AGWeatherComposeActivity : AGBaseActivity() {

    val agWeatherViewModel: AGWeatherViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {

        // Called before super.onCreate, so the window is already edge-to-edge when content is set.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        agWeatherViewModel.initViewModel(activity = this@AGWeatherComposeActivity)
        setContent {
            AGWeatherScreen(viewModel = agWeatherViewModel)
        }
        // The permission request starts only after the view model is initialised and the screen is
        // set.
        agWeatherViewModel.initPermission()
    }

}
