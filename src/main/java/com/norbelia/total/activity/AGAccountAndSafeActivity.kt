/*
 * Hosts the account-and-safe Compose screen and hands it both the view model and this activity.
 */
package com.norbelia.total.activity

import android.os.Bundle
import com.norbelia.total.activity.base.AGBaseActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.norbelia.total.activity.ui.screen.AccountAndSafeScreen
import com.norbelia.total.viewmodel.AccountAndSafeViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AGBaseActivity::class)
class AGAccountAndSafeActivity : Hilt_AGAccountAndSafeActivity() {

    /**
     * Because it comes from viewModels(), the instance is scoped to this activity and survives
     * configuration changes.
     */
    val vieModel: AccountAndSafeViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AccountAndSafeScreen(vieModel, this)
        }

    }


}
