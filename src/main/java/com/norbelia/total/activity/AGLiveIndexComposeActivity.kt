/*
 * Shows the weather screen in Compose from an activity-scoped AGWeatherViewModel. The view model
 * is initialized before the content is set, and permissions are requested afterward.
 */
package com.norbelia.total.activity

import android.os.Bundle
import com.norbelia.total.activity.base.AGBaseActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.norbelia.total.activity.ui.screen.AGWeatherScreen
import com.norbelia.total.viewmodel.AGWeatherViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AGBaseActivity::class)
class AGLiveIndexComposeActivity : Hilt_AGLiveIndexComposeActivity() {

    val agWeatherViewModel: AGWeatherViewModel by viewModels()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model needs the context before initPermission runs (as in AGWeatherComposeActivity).
        agWeatherViewModel.initViewModel(this)
        setContent {
            AGWeatherScreen(agWeatherViewModel)
        }
        // Called only after setContent has been called, so the screen's content is already set
        // when the permission flow starts.
        agWeatherViewModel.initPermission()
    }

}
