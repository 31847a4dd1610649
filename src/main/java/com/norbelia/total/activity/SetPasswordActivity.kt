/*
 * Shows the set-password screen: this Hilt-enabled activity gets an AGSetPasswordViewModel tied to
 * itself and draws SetPasswordScreen inside the app's Compose theme, handing over both the view
 * model and the activity.
 */
package com.norbelia.total.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.activity.ui.screen.SetPasswordScreen
import com.norbelia.total.ui.compose.components.AGThemeCompose
import com.norbelia.total.viewmodel.AGSetPasswordViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AGBaseActivity::class)
class SetPasswordActivity : Hilt_SetPasswordActivity() {
    /**
     * Created lazily on first access and kept across configuration changes, so screen state
     * survives rotation.
     */
    private val viewModel: AGSetPasswordViewModel by viewModels()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AGThemeCompose {
                SetPasswordScreen(viewModel, this)
            }
        }
    }
}
