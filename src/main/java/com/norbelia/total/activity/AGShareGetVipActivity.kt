package com.norbelia.total.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norbelia.total.R
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.ui.compose.AGBack
import com.norbelia.total.ui.compose.AGText33
import com.norbelia.total.utils.AGSettingPageUtils
import dagger.hilt.android.AndroidEntryPoint
import unnamed.AGActionButton

/**
 * 点赞领会员: praise or share the app, then send the screenshot through feedback; the VIP is
 * granted by the operator after review, never by this screen.
 */
@AndroidEntryPoint(AGBaseActivity::class)
class AGShareGetVipActivity : Hilt_AGShareGetVipActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AGBack(R.string.share_get_vip_title, content = {
                AGText33(R.string.share_get_vip_desc, modifier = Modifier.padding(16.dp))
                AGActionButton(R.string.praise_us) { AGSettingPageUtils.goMarket(this@AGShareGetVipActivity) }
                AGActionButton(R.string.share_app) { AGSettingPageUtils.shareMyApp(this@AGShareGetVipActivity) }
                AGActionButton(R.string.share_get_vip_commit) {
                    AGSettingPageUtils.feedBack(
                        this@AGShareGetVipActivity,
                        title = getString(R.string.share_get_vip_title),
                        category = getString(R.string.share_get_vip_category),
                        isRequireImage = true
                    )
                }
            })
        }
    }
}
