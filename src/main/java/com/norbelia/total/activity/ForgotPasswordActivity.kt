/*
 * Shows the forgot-password screen. The screen gets both the password-reset view model and the
 * user view model, plus the activity. Each time the activity resumes, it asks the user view model
 * to fetch user info again.
 */
package com.norbelia.total.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.activity.ui.screen.ForgotPasswordScreen
import com.norbelia.total.ui.compose.components.AGThemeCompose
import com.norbelia.total.viewmodel.AGUserViewModel
import com.norbelia.total.viewmodel.ForgotPasswordViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AGBaseActivity::class)
class ForgotPasswordActivity : Hilt_ForgotPasswordActivity() {

    private val viewModel: ForgotPasswordViewModel by viewModels()
    /**
     * This is the same instance the screen receives, so the fetch in onResume acts on the screen's
     * view model.
     */
    private val userViewModel: AGUserViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AGThemeCompose {
                ForgotPasswordScreen(viewModel, userViewModel, this)
            }
        }
    }

    /**
     * Runs on every return to the foreground, not only on first start.
     */
    override fun onResume() {
        super.onResume()
        // Refreshes the user info; the result itself is not used here
        userViewModel.getUserInfo {

        }
    }
}
