package com.norbelia.total.popup

import android.view.View
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentActivity

import com.norbelia.total.R
import com.norbelia.total.net.JustOneNet
import com.norbelia.total.utils.AGPageUtils
import com.norbelia.total.utils.AGSettingPageUtils
import com.lxj.xpopup.core.BasePopupView

/**
 * 退出弹窗
 * Exit Popup Window
 */
class ExitPopupWindow(
    private val activity: FragmentActivity,
) : BasePopupView(activity) {

    // -------------------- 生命周期 & 初始化 / Lifecycle & Initialization --------------------

    /**
     * 返回弹窗布局ID
     * Get inner layout ID
     */
    override fun getInnerLayoutId(): Int = R.layout.anguo_dialog_action

    /**
     * 创建弹窗并初始化网络与UI
     * Create popup window and initialize network & UI
     */
    override fun onCreate() {
        super.onCreate()
        // Runs on every creation of this popup, before any click handler is attached.
        JustOneNet.initAll()
        initView()
    }

    /**
     * 初始化视图
     * Initialize all views & listeners
     */
    private fun initView() {
        // Each section binds one row of anguo_dialog_action, so every id looked up below must
        // exist in that layout.
        setupViewTop()
        setupAboutSection()
        setupShareSection()
        setupGiftSection()
        setupVipSection()
        setupExitSection()
    }

    // -------------------- UI 设置 / UI Setup --------------------

    /**
     * 设置顶部点击区域
     * Dismiss popup when clicking top area
     */
    private fun setupViewTop() {
        // Tapping the area above the action rows only closes the popup and keeps the activity
        // running.
        findViewById<View>(R.id.viewTop).setOnClickListener { dismiss() }
    }

    /**
     * 关于应用
     * Open About page
     */
    private fun setupAboutSection() {
        findViewById<RelativeLayout>(R.id.rl_da_about).setOnClickListener {
            // Each action opens its page first and then dismisses, so the popup is not left on top
            // of the new page.
            AGSettingPageUtils.openAbout(activity)
            dismiss()
        }
    }

    /**
     * 分享应用
     * Share app
     */
    private fun setupShareSection() {
        findViewById<RelativeLayout>(R.id.rl_da_share).setOnClickListener {
            AGSettingPageUtils.shareMyApp(activity)
            dismiss()
        }
    }

    /**
     * 积分兑换
     * Open Exchange Gift page
     */
    private fun setupGiftSection() {
        findViewById<RelativeLayout>(R.id.rlDaGift).setOnClickListener {
            AGPageUtils.openExchangeGift(activity)
            dismiss()
        }
    }

    /**
     * VIP 页面
     * Open VIP page
     */
    private fun setupVipSection() {
        findViewById<RelativeLayout>(R.id.rlDaVip).setOnClickListener {
            AGPageUtils.openVip(activity)
            dismiss()
        }
    }

    /**
     * 退出应用
     * Exit Application
     */
    private fun setupExitSection() {
        findViewById<RelativeLayout>(R.id.rl_action_ok).setOnClickListener {
            // Finishes the host activity and then closes the popup attached to it.
            activity.finish()
            dismiss()
        }
    }
}
