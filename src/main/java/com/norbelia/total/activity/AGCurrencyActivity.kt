/*
 * Hosts the currency screen: when created, it obtains an activity-scoped AGCurrencyViewModel, asks
 * it to load data, then renders CurrencyScreen inside AGThemeCompose, passing that view model and
 * this activity.
 */
package com.norbelia.total.activity

import android.os.Bundle
import com.norbelia.total.activity.base.AGBaseActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import dagger.hilt.android.AndroidEntryPoint

import com.norbelia.total.activity.currency.CurrencyScreen
import com.norbelia.total.ui.compose.components.AGThemeCompose
import com.norbelia.total.viewmodel.AGCurrencyViewModel

@AndroidEntryPoint(AGBaseActivity::class)
class AGCurrencyActivity : Hilt_AGCurrencyActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel: AGCurrencyViewModel by viewModels()
        // The view model survives configuration changes, but this runs on every onCreate, so
        // loading is requested again after a rotation.
        viewModel.getData(this)
        setContent {
            AGThemeCompose {
                CurrencyScreen(viewModel, this@AGCurrencyActivity)
            }
        }
    }
}
