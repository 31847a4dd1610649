/*
 * Web page viewer with a toolbar: initIntentData titles the toolbar from the title extra and loads
 * the url extra, both on creation and on each new intent. The back key steps back through WebView
 * history before closing the screen.
 */
package com.norbelia.total.activity

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.norbelia.total.activity.base.AGBaseBindingActivity
import com.norbelia.total.bean.ActionBarAndStatusBar
import com.norbelia.total.databinding.ActivityWebviewBinding
import com.norbelia.total.utils.ToolbarUtils

class WebViewActivity : AGBaseBindingActivity<ActivityWebviewBinding>(ActivityWebviewBinding::inflate) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initIntentData()
    }

    private fun initIntentData() {
        val text = intent.getStringExtra("title") ?: ""
        // A missing url skips loading, so the WebView keeps its current page.
        val url = intent.getStringExtra("url")
        ToolbarUtils.setToolbar(this, text, mBinding.agToolbar.agToolbar)
        url?.let { mBinding.forumContext.loadUrl(it) }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes getIntent return the new intent, so initIntentData reads its extras
        // instead of the launch ones.
        setIntent(intent)
        initIntentData()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mBinding.forumContext.canGoBack()) {
                mBinding.forumContext.goBack()
                return true
            } else {
                finish()
                return true
            }
        }

        return false
    }

    override val actionBarAndStatusBar get() =ActionBarAndStatusBar.NoActionBar

    override val edgeToEdgeFlexView get() =mBinding.llAW
}
