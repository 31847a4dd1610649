/*
 * Shows the account screen in Compose under a back bar titled my_account, with a
 * contact-customer-service action. AGViewModel's appData decides the content: an empty placeholder
 * while it is null, otherwise AGMyAccountScreen, which is given that data and AGUserViewModel. Two
 * EventBus handlers run on the main thread and refresh the user info, one after a login event and
 * one after a sign-out event.
 */
package com.norbelia.total.activity

import android.os.Bundle
import com.norbelia.total.activity.base.AGBaseActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.norbelia.total.R
import com.norbelia.total.activity.ui.screen.AGMyAccountScreen
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.AdminParams
import com.norbelia.total.bean.SignOut
import com.norbelia.total.ui.AGEmpty
import com.norbelia.total.ui.compose.AGBack
import com.norbelia.total.utils.AGSettingPageUtils
import com.norbelia.total.viewmodel.AGUserViewModel
import com.norbelia.total.viewmodel.AGViewModel
import dagger.hilt.android.AndroidEntryPoint
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ContactCustomerService

@AndroidEntryPoint(AGBaseActivity::class)
class AGAboutComposeActivity : Hilt_AGAboutComposeActivity() {

    val mAGViewModel: AGViewModel by viewModels()
    val mAGUserViewModel: AGUserViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loading starts before setContent, so it is already under way when the content first
        // reads appData.
        mAGViewModel.loadData()
        setContent {
            AGBack(titleRes = R.string.my_account,
                actions = {
                    ContactCustomerService {
                        AGSettingPageUtils.openContact(this@AGAboutComposeActivity)
                    }
                },
                content = {

                var mAdminParams: AdminParams?

                mAdminParams = mAGViewModel.appData.value

                if (mAdminParams == null) {

                    AGEmpty()

                } else {

                    AGMyAccountScreen(mAdminParams, mAGUserViewModel)

                }

            })
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccess(event: AGV2UserInfo) {
        mAGUserViewModel.refreshUserInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSignOut(event: SignOut) {
        // Only the "sign_out" type triggers a refresh. SignOut events with any other type are
        // ignored.
        if (event.type == "sign_out") {
            mAGUserViewModel.refreshUserInfo()
        }
    }


}
