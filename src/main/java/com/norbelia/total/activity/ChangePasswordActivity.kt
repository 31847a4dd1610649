/*
 * Shows the change-password screen. On creation it sets Compose content that wraps
 * ChangePasswordScreen in the app theme, passing it the activity's view model and the activity
 * itself.
 */
package com.norbelia.total.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.activity.ui.screen.ChangePasswordScreen
import com.norbelia.total.ui.compose.components.AGThemeCompose
import com.norbelia.total.viewmodel.AGChangePasswordViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AGBaseActivity::class)
class ChangePasswordActivity : Hilt_ChangePasswordActivity() {

    /**
     * Created lazily on first use and kept across configuration changes such as rotation.
     */
    private val viewModel: AGChangePasswordViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AGThemeCompose {
                ChangePasswordScreen(viewModel, this)
            }
        }
    }

}
