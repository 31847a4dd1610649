/*
 * Shows the withdraw screen and keeps its data current. onCreate sets a white status bar, renders
 * WithDrawScreen with this activity's view model, and then asks the view model to refresh. The
 * login callback is built once, when the activity is constructed. Its success and failure handlers
 * are passed to the screen as method references, so a successful login from inside the screen
 * reloads the data the same way startup does.
 */
package com.norbelia.total.activity.integral

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.norbelia.total.R
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.activity.ui.screen.WithDrawScreen
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.LoginCallback
import com.norbelia.total.bean.LoginFailedStatus
import com.norbelia.total.utils.AGLoginMigrationHelper
import com.norbelia.total.utils.StatusBarUtil
import com.norbelia.total.viewmodel.AGWithdrawViewModel
import com.hjq.toast.Toaster
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AGBaseActivity::class)
class WithDrawActivity : Hilt_WithDrawActivity() {

    /**
     * Scoped to this activity, so the same view model instance survives configuration changes.
     */
    val viewModel: AGWithdrawViewModel by viewModels()
    /**
     * On success the returned user info is ignored and initData runs again; on failure only a
     * login-cancel toast is shown.
     */
    private val loginCallback: LoginCallback = AGLoginMigrationHelper.createLoginCallback(
        activity = this,
        onSuccess = { userInfo: AGV2UserInfo -> initData() },
        onFailure = { status: LoginFailedStatus -> Toaster.show(R.string.login_cancel) }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.white(this)

        setContent {
            WithDrawScreen(
                activity = this@WithDrawActivity,
                viewModel = viewModel,
                onLoginSuccess = loginCallback::onSuccess,
                onLoginFailure = loginCallback::onFailure,
            )
        }
        // Runs on every onCreate, so a recreated activity refreshes again.
        initData()
    }

    private fun initData() {
        viewModel.refresh(this@WithDrawActivity)
    }
}
