package com.norbelia.total.popup

import android.view.View

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

import com.norbelia.total.R
import com.norbelia.total.bean.LoginCallback
import com.norbelia.total.bean.UnLockFunctionMode
import com.norbelia.total.interfacee.OpenVipTipsDialogListener
import com.norbelia.total.net.JustOneNet
import com.norbelia.total.ui.compose.components.AGThemeCompose
import com.norbelia.total.utils.AGMainPageUtils
import com.norbelia.total.utils.AGPageUtils
import com.norbelia.total.utils.AGSettingPageUtils
import com.norbelia.total.utils.AGV2UserUtils
import com.norbelia.total.utils.AGVipUtils
import com.norbelia.total.viewmodel.AGIntegralViewModel
import com.norbelia.total.viewmodel.AGLoginViewModel
import com.norbelia.total.viewmodel.AGVipTipsPopupWindowViewModel
import com.lxj.xpopup.core.BasePopupView

/**
 * 打开VIP提示弹窗
 * Open VIP Tips Popup Window
 *
 * 该弹窗负责展示VIP功能、积分兑换入口，以及登录、积分更新等相关功能的Compose UI。
 * This popup displays VIP features, credit exchange, and updates credit information.
 */
class OpenVipTipsPopupWindows(

    /** FragmentActivity，用于获取ViewModel和Context */
    val fragmentActivity: FragmentActivity,

    /** 打开VIP提示弹窗回调接口 */
    val listener: OpenVipTipsDialogListener,

    /** 消耗积分的功能名称 */
    val costIntegralSubject: String,

    /** 登录回调 */
    val loginCallback: LoginCallback?,

) : BasePopupView(fragmentActivity) {

    /** Compose内容视图 */
    lateinit var composeView: ComposeView

    /** VIP弹窗ViewModel，用于管理UI数据 */
    val mViewModel: AGVipTipsPopupWindowViewModel by lazy {
        // Scoped to the activity, so this popup shares the instance with anything else that asks
        // this activity's ViewModelProvider for the same class. It is created on first access.
        ViewModelProvider(fragmentActivity).get(AGVipTipsPopupWindowViewModel::class.java)
    }

    /** 登录状态ViewModel */
    val mLoginViewModel: AGLoginViewModel by lazy {
        ViewModelProvider(fragmentActivity).get(AGLoginViewModel::class.java)
    }

    /** 积分ViewModel */
    val mIntegralViewModel: AGIntegralViewModel by lazy {
        ViewModelProvider(fragmentActivity).get(AGIntegralViewModel::class.java)
    }

    /**
     * 登录状态回调实现类
     * Login state callback implementation
     */
    private val loginStateCallback = OpenVipTipsPopupWindowsLoginStateCallback(this)

    /**
     * 获取内部布局ID
     * Get inner layout ID
     */
    override fun getInnerLayoutId(): Int {
        // This layout must contain a ComposeView with id composeView, because onCreate looks it up
        // by that id.
        return R.layout.compose_all
    }

    /**
     * 在弹窗创建时初始化UI
     * Initialize UI when popup is created
     */
    override fun onCreate() {
        super.onCreate()
        // Must be assigned before initView. Reading the lateinit property earlier throws
        // UninitializedPropertyAccessException.
        composeView = findViewById(R.id.composeView)
        // initView already requests credits, and onVisibilityChanged requests them again when the
        // popup becomes visible, so the first show may fetch them twice.
        initView(composeView)
    }

    /**
     * 弹窗可见性变化回调
     * Called when popup visibility changes
     *
     * @param changedView 目标视图 / Target view
     * @param visibility 可见性状态 / Visibility state
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        // Only the VISIBLE case refreshes anything; hiding the popup leaves the state unchanged.
        super.onVisibilityChanged(changedView, visibility)
        // 弹窗可见时更新登录状态和积分信息
        if (visibility == View.VISIBLE) {
            // Re-read on each show, because the pages this popup opens (tasks, gift exchange,
            // login) can change login state or credits.
            mLoginViewModel.mIsLogin.value = AGV2UserUtils.isLogin()
            mViewModel.getIntegral()
        }
    }

    /**
     * 初始化Compose视图
     * Initialize Compose view
     *
     * @param composeView ComposeView实例 / ComposeView instance
     */
    private fun initView(composeView: ComposeView) {
        // 获取用户积分信息 / Get user credit info
        mViewModel.getIntegral()

        // 初始化用户信息与VIP状态监听 / Initialize user info and VIP status observer
        JustOneNet.initUserInfo {
            // 当前锁功能状态 / Current lock function state
            val currentState = listener.costIntegralMode()

            // 如果设置为全部锁定且用户已是VIP，则直接执行回调 / If all locked and user is VIP, execute listener and dismiss
            if (currentState == UnLockFunctionMode.All && AGVipUtils.isVip()) {
                // This runs inside the user-info callback, so it fires when that info arrives
                // rather than synchronously. A VIP in All mode needs no unlock, so the action runs
                // and the popup closes.
                listener.onDoSomething()
                dismiss()
            }
        }

        // 初始化VIP弹窗标题文本 / Initialize tab titles of VIP popup
        mViewModel.initTabTitles(context, listener.costIntegral(), listener.costIntegralMode())

        // 初始化积分信息 / Initialize credit info
        JustOneNet.initIntegralInfo(context)

        // 设置Compose内容 / Set Compose content
        composeView.setContent {
            // 当前Tab索引 / Current tab index
            var currentIndex by remember { mutableIntStateOf(0) }

            // AGThemeCompose - 应用Compose主题的包装器 / Wrapper for applying Compose theme
            AGThemeCompose {
                // OpenIntegralScreen 渲染积分兑换或VIP开通页面 / Render credit exchange or VIP opening screen
                OpenIntegralScreen(
                    // 标签标题列表 / Tab titles list
                    mViewModel.tabTitleList,

                    // PopupModel 用于支持移动端和PC端适配 / Model for mobile and PC adaptation
                    listener.getPopupModel(),

                    // 当前关键字，用于过滤或显示功能提示 / Current keyword for filtering or showing hints
                    listener.getKeywords(),

                    // 当前Tab索引 / Current tab index
                    currentIndex,

                    // Tab索引修改回调 / Callback when tab index changes
                    onTabIndexChanged = { newIndex ->
                        currentIndex = newIndex
                    },

                    // 积分耗尽时点击的回调 / Callback when credits are insufficient and user clicks
                    onNoIntegralClicked = {
                        AGPageUtils.openIntegralTasks(fragmentActivity)
                    },

                    // 用户点击兑换积分按钮回调 / Callback when user clicks exchange credits button
                    goExchangeIntegralClicked = {
                        AGPageUtils.openExchangeGift(fragmentActivity)
                    },

                    // 用户点击完成任务获取积分按钮回调 / Callback when user clicks complete tasks to earn credits
                     goCompleteTasksClicked = {
                        AGPageUtils.openIntegralTasks(fragmentActivity)
                    },

                    // 用户点击联系客服按钮回调 / Callback when user clicks contact customer service
                     goCustomerClicked = {
                        AGSettingPageUtils.openCustomerServices(fragmentActivity)
                    },

                    // 用户点击获取VIP按钮回调 / Callback when user clicks get VIP
                     onEarnVipClicked = {
                        listener.onOpenVipClick()
                        dismiss()
                    },

                    // 开通按钮文本 / Open button text
                     openButtonText = costIntegralSubject,

                    // 提示按钮文本点击回调 / Callback when tips button text is clicked
                     onOpenTextClicked = {
                        // 打开积分任务页面 / Open integral tasks page
                        AGPageUtils.openIntegralTasks(fragmentActivity)
                    },

                    // 开通点击回调：兑换积分或设置解锁模式 / Callback when user clicks open: exchange credits or set unlock mode
                     openClicked = { mode ->
                        // 调用ViewModel兑换积分并设置解锁模式 / Call ViewModel to exchange credits and set unlock mode
                        mViewModel.exchange(mode, context) {
                            // 如果积分不足，无法解锁，打开积分任务页面 / If credits insufficient, cannot unlock, open integral tasks page
                            AGPageUtils.openIntegralTasks(fragmentActivity)
                        }

                        // 执行回调 / Execute callback
                        listener.onDoSomething()

                        // 关闭弹窗 / Dismiss popup
                        dismiss()
                    },

                    // 点击登录按钮回调 / Callback when user clicks login button
                     onLoginClicked = {
                        AGMainPageUtils.onLogin(context, loginStateCallback)
                    }
                )

            }
        }

    }
}
