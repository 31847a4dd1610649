/*
 * Full-screen WebView with its own back view: it loads the url extra on creation and on every new
 * intent. The back view always finishes, while the back key first steps back through WebView
 * history and closes only when none is left.
 */
package com.norbelia.total.activity

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.norbelia.total.activity.base.AGBaseBindingActivity
import com.norbelia.total.bean.ActionBarAndStatusBar
import com.norbelia.total.databinding.ActivityWebviewFullBinding

class WebViewFullActivity : AGBaseBindingActivity<ActivityWebviewFullBinding>(ActivityWebviewFullBinding::inflate) {

    override val actionBarAndStatusBar get() =ActionBarAndStatusBar.FullScreen

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initIntentData()
        initData()
    }

    private fun initData() {
        mBinding.back.setOnClickListener {
            finish()
        }
    }

    private fun initIntentData() {
        // An absent url extra falls back to a fixed default address instead of leaving the page
        // blank.
        val url = intent.getStringExtra("url")?:"https://www.appmaker.example"
        mBinding.webview.loadUrl(url)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent is what lets initIntentData load the newly passed url.
        setIntent(intent)
        initIntentData()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mBinding.webview.canGoBack()) {
                mBinding.webview.goBack()
                return true
            } else {
                finish()
                return true
            }
        }
        // Keys other than back return false without calling super, so they are reported as
        // unhandled.
        return false
    }
}
