/*
 * Shows a web page under a toolbar, both set from intent extras. onCreate inflates the layout and
 * binds the web view and toolbar. It then hands its launch intent to onNewIntent, so the first
 * intent and any later one delivered to this instance take the same path: the title goes to the
 * toolbar, an optional background resource is applied, and the URL is loaded. The back key steps
 * back through the web view's history before it closes the screen.
 */
package com.norbelia.total.activity

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.widget.Toolbar
import com.norbelia.total.R
import com.norbelia.total.activity.base.AGThemeActivity
import com.norbelia.total.utils.StatusBarUtil
import com.norbelia.total.utils.ToolbarUtils
import com.norbelia.total.view.ProgressWebView

/**
 * 网页视图
 */
class WebViewAcitivity : AGThemeActivity() {

    private val TAG = "WebViewX5Acitivity"
    lateinit var mWebView: ProgressWebView

    lateinit var mToolbar: Toolbar
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        mWebView = findViewById(R.id.forum_context)
        mToolbar = findViewById(R.id.ag_toolbar)
        // This call must come after both views are bound, because onNewIntent uses mToolbar and
        // mWebView.
        onNewIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent != null) {

            val title = intent.getStringExtra("title")
            val url = intent.getStringExtra("url")
            // The key is spelled "toobar_bg_id", and callers must use the same spelling. A value
            // of -1 means no resource was given.
            val toolbar_bg_id = intent.getIntExtra("toobar_bg_id", -1)
            ToolbarUtils.setToobar(title, mToolbar, this)
            if (toolbar_bg_id != -1) {
                StatusBarUtil.initStatusBar(this, false, toolbar_bg_id)
                mToolbar.setBackground(
                    resources.getDrawable(toolbar_bg_id)
                )
            } else {
                mToolbar.setBackgroundColor(
                    resources.getColor(R.color.color_main)
                )
            }
            // When there is no url, the current page stays, so an intent with only a title just
            // renames the toolbar.
            if (url != null) {
                mWebView.loadUrl(url)
            }
        }
    }

    /**
     * Only KEYCODE_BACK is consumed. For any other key, super.onKeyDown is not called and false
     * reports the key as unhandled.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        var isHandled = false
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (mWebView.canGoBack()) {
                    mWebView.goBack()
                } else {
                    finish()
                }
                isHandled = true
            }
        }
        return isHandled
    }
}
