/*
 * Shows the change-phone screen: this Hilt activity draws AGModifyPhoneScreen in the app theme with
 * its view model and the user view model, and closes once the screen reports the change done.
 */
package com.norbelia.total.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.activity.ui.screen.AGModifyPhoneScreen
import com.norbelia.total.ui.compose.components.AGThemeCompose
import com.norbelia.total.viewmodel.AGModifyPhoneViewModel
import com.norbelia.total.viewmodel.AGUserViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AGBaseActivity::class)
class AGModifyPhoneActivity : Hilt_AGModifyPhoneActivity() {

    private val viewModel: AGModifyPhoneViewModel by viewModels()
    private val userViewModel: AGUserViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AGThemeCompose {
                AGModifyPhoneScreen(viewModel, userViewModel) { finish() }
            }
        }
    }
}
