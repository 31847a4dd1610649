/*
 * Hosts the login screen and hands the logged-in user back to the caller. onCreate shows a Compose
 * login screen, starts one-key login and observes the user LiveData. Whenever a non-null user
 * arrives, the activity returns RESULT_OK with that user under "user_info" and finishes. EventBus
 * events from third-party login can start phone binding, run a merge before finishing, or refresh
 * the user, and QQ results are passed to the Tencent SDK.
 */
package com.norbelia.total.activity

import android.app.Activity
import com.norbelia.total.activity.base.AGBaseActivity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.remember
import com.norbelia.total.activity.ui.screen.AGMainLoginScreen
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.ActionBarAndStatusBar
import com.norbelia.total.bean.SignOut
import com.norbelia.total.bean.ThirdParty
import com.norbelia.total.utils.AGLoginUtils
import com.norbelia.total.utils.LL
import com.norbelia.total.viewmodel.AGIntegralViewModel
import com.norbelia.total.viewmodel.AGThirtyViewModel
import com.norbelia.total.viewmodel.AGUserViewModel
import com.tencent.tauth.Tencent
import dagger.hilt.android.AndroidEntryPoint
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@AndroidEntryPoint(AGBaseActivity::class)
class AGLoginActivity : Hilt_AGLoginActivity() {

    val agUserViewModel: AGUserViewModel by viewModels<AGUserViewModel>()

    val mAGIntegralViewModel: AGIntegralViewModel by viewModels()

    val agThirtyViewModel: AGThirtyViewModel by viewModels()

    override val actionBarAndStatusBar: ActionBarAndStatusBar get() {
        return ActionBarAndStatusBar.FullScreen
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // Keying remember on the activity keeps one lambda across recompositions, so the
            // screen gets a stable callback that reloads the user through the view model.
            val refreshUserInfo =
                remember(this) {
                    {
                        agUserViewModel.getUserInfo()
                    }
                }

            AGMainLoginScreen(agThirtyViewModel, this@AGLoginActivity, refreshUserInfo)
        }

        initData()

    }

    private fun initData() {
        agThirtyViewModel.initOneKeyLogin(this@AGLoginActivity, this@AGLoginActivity)
        // The observer is tied to the activity's lifecycle, and null values are skipped, so only a
        // loaded user ends the screen.
        agUserViewModel.userLiveData.observe(this) {
            LL.e(TAG, "AGLoginActivity initData " + it)
            it?.let {
                loginAndFinishActivity(it)
            }
        }
        agUserViewModel.getUserInfo();
    }

    /**
     * The caller reads the user back from the result Intent under the key "user_info".
     */
    fun loginAndFinishActivity(it:AGV2UserInfo){
        val bundle = Intent()
        bundle.putExtra("user_info", it)
        setResult(Activity.RESULT_OK, bundle)
        finish()
    }

    override fun onStart() {
        super.onStart()
        // The observer and the one-key login are set up once in onCreate; each start refreshes the
        // user info.
        agUserViewModel.getUserInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWechatNeedBindPhone(event: ThirdParty) {
        LL.e(TAG, "onWechatNeedBindPhone $event")
        // finish runs only through the callback given to startBindWechat, not right after it
        // starts.
        AGLoginUtils.startBindWechat(this@AGLoginActivity, event) {
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginAndFinish(event: AGV2UserInfo) {
        // The result is set only after merge2V2 invokes its callback, so finishing waits for that
        // step.
        mAGIntegralViewModel.merge2V2 {
            loginAndFinishActivity(event)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSignOut(event: SignOut) {
        agUserViewModel.refreshUserInfo()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LL.e(
            TAG,
            "onActivityResult requestCode:$requestCode resultCode:$resultCode data:$data"
        )
        //qq登录回调
        Tencent.onActivityResultData(
            requestCode,
            resultCode,
            data,
            null
        )
    }

    /**
     * As a property, TAG is set when the activity is constructed, so it is ready before any
     * lifecycle callback logs with it.
     */
    private val TAG = "AGLoginActivity"
}
