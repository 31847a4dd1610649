/*
 * Hosts a Compose screen whose single callback sends the user to an app store, chosen by the
 * device checks in UmUtils. One group of devices gets a URL from the view model and opens it
 * externally. A second group opens the settings market page, and all other devices open or
 * download a fixed package.
 */
package com.norbelia.total.activity

import android.os.Bundle
import com.norbelia.total.activity.base.AGBaseActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.norbelia.total.activity.ui.screen.AGMoreFunctionScreen
import com.norbelia.total.utils.AGSettingPageUtils
import com.norbelia.total.utils.AGWebPageUtils
import com.norbelia.total.utils.UmUtils
import com.norbelia.total.viewmodel.AGViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AGBaseActivity::class)
class AGMoreFunctionComposeActivity : Hilt_AGMoreFunctionComposeActivity() {
    val mAGViewModel: AGViewModel by viewModels()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            AGMoreFunctionScreen {
                if (UmUtils.isHuaWei()) {
                    // The URL arrives asynchronously through this callback, and the page is opened
                    // only once it is delivered.
                    mAGViewModel.getMarketUrl {
                        AGWebPageUtils.openExternalUrl(this, it)
                    }
                } else if (UmUtils.isHonor() || UmUtils.isXiaomi() || UmUtils.isOppo() || UmUtils.isVivo()) {
                    AGSettingPageUtils.market(this)
                } else {
                    // Fallback for every device not matched above; the view model is passed along
                    // for the helper's own use.
                    AGSettingPageUtils.openOrDownPackageName(this, "com.norbelia.market", mAGViewModel)
                }
            }
        }

    }
}
