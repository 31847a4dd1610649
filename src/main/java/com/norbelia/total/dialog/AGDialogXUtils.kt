/*
 * Builds and shows two bottom- or center-placed DialogX CustomDialogs hosted as DialogFragments:
 * an exit sheet with menu rows, and an unlock dialog that offers VIP, points exchange, a trial
 * claim or a rewarded ad. Each public function configures the dialog, attaches a layout through
 * OnBindView whose onBind runs a private initializer, shows it only while the activity is alive,
 * and returns a DialogXWrapper around it. The unlock flow passes one AtomicBoolean to both the
 * lifecycle callback and every unlock route. Its Compose content reads activity-scoped ViewModels,
 * and it refreshes login and points state on each resume.
 */
package com.norbelia.total.dialog

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider

import com.norbelia.total.AGBase
import com.norbelia.total.R
import com.norbelia.total.activity.integral.IntegralActivity
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.LoginCallback
import com.norbelia.total.bean.LoginFailedStatus
import com.norbelia.total.bean.UnLockFunctionMode
import com.norbelia.total.interfacee.OpenVipTipsDialogListener
import com.norbelia.total.net.JustOneNet
import com.norbelia.total.ui.AGViewThemePalette
import com.norbelia.total.ui.getAGViewThemePalette
import com.norbelia.total.ui.compose.VipPopupContent
import com.norbelia.total.ui.compose.components.AGThemeCompose
import com.norbelia.total.utils.AGAds
import com.norbelia.total.utils.AGLoginManager
import com.norbelia.total.utils.AGPageUtils
import com.norbelia.total.utils.AGSettingPageUtils
import com.norbelia.total.utils.AGV2UserUtils
import com.norbelia.total.utils.AGVipUtils
import com.norbelia.total.utils.ScreenUtil
import com.norbelia.total.viewmodel.AGIntegralViewModel
import com.norbelia.total.viewmodel.AGLoginViewModel
import com.norbelia.total.viewmodel.AGVipTipsPopupWindowViewModel
import com.hjq.toast.Toaster
import com.kongzue.dialogx.DialogX
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.math.min

object AGDialogXUtils {
    private const val TAG = "AGDialogXUtils"

    /**
     * 退出弹窗
     */
    fun exitPop(activity: FragmentActivity): DialogXWrapper {
        // The exit sheet ignores outside taps because setCancelable is false. Back press dismisses
        // it explicitly, and returning true marks the event as consumed.
        val customDialog = CustomDialog.build()
            .setDialogImplMode(DialogX.IMPL_MODE.DIALOG_FRAGMENT)
            .setCancelable(false)
            .setAutoUnsafePlacePadding(false)
            .setMaskColor(ContextCompat.getColor(activity, R.color.dialog_mask_default))
            .setEnterAnimResId(R.anim.dialog_bottom_slide_in)
            .setExitAnimResId(R.anim.dialog_bottom_slide_out)
            .setOnBackPressedListener { dialog ->
                dialog.dismiss()
                true
            }
            .setCustomView(object : OnBindView<CustomDialog>(R.layout.anguo_dialog_action) {
                override fun onBind(dialog: CustomDialog, v: View) {
                    initExitDialogView(dialog, v, activity)
                }
            })

        // Showing on a finishing or destroyed activity is skipped. The wrapper is still returned,
        // so a caller may hold a dialog that was never shown.
        if (!activity.isFinishing && !activity.isDestroyed) {
            customDialog.show(activity)
        }

        return DialogXWrapper(customDialog)
    }

    /**
     * 显示开通VIP/积分/广告的弹窗
     * VIP,积分说明,广告
     */
    fun showOpenVipTipsDialog(
        activity: FragmentActivity,
        openVipTipsDialogListener: OpenVipTipsDialogListener,
        costIntegralReason: String = AGBase.mContext.getString(R.string.cost_integral_tips)
    ): DialogXWrapper {
        val isLargeScreen = ScreenUtil.isLargeScreen(activity)
        // Both flags are handed to the lifecycle callback. actionExecuted is also shared with
        // every unlock route in initVipTipsDialogView, so they all see the same once-only state.
        val actionExecuted = AtomicBoolean(false)
        val viewCreated = AtomicBoolean(false)

        val dialog = CustomDialog.build()
            .setDialogImplMode(DialogX.IMPL_MODE.DIALOG_FRAGMENT)
            .setCancelable(true)
            .setAutoUnsafePlacePadding(false)
            .setMaskColor(ContextCompat.getColor(activity, R.color.dialog_mask_vip))
            .setDialogLifecycleCallback(
                OpenVipTipsLifecycleCallback(
                    actionExecuted = actionExecuted,
                    viewCreated = viewCreated,
                    listener = openVipTipsDialogListener
                )
            )

        if (isLargeScreen) {
            // Width is capped at 500dp but keeps a 48dp margin. For example, at density 2 on a
            // 1280px screen, min(1280-96, 1000) gives 1000px; on a 900px screen, min(804, 1000)
            // gives 804px.
            val maxWidth = ScreenUtil.dp2px(activity, 500)
            val screenWidth = activity.resources.displayMetrics.widthPixels
            val calculatedWidth = min(screenWidth - ScreenUtil.dp2px(activity, 48), maxWidth)
            dialog.setAlign(CustomDialog.ALIGN.CENTER)
                .setWidth(calculatedWidth)
                .setEnterAnimResId(R.anim.vip_dialog_center_enter)
                .setExitAnimResId(R.anim.vip_dialog_center_exit)
        } else {
            // Phones get a full-width sheet anchored to the bottom with slide animations, and its
            // height comes from the content.
            dialog.setAlign(CustomDialog.ALIGN.BOTTOM)
                .setWidth(activity.resources.displayMetrics.widthPixels)
                .setEnterAnimResId(R.anim.vip_dialog_enter)
                .setExitAnimResId(R.anim.vip_dialog_exit)
        }

        // The compose_all layout must contain a ComposeView with id composeView, because the
        // initializer looks it up without a null check.
        dialog.setCustomView(object : OnBindView<CustomDialog>(R.layout.compose_all) {
            override fun onBind(dialog: CustomDialog, v: View) {
                initVipTipsDialogView(
                    dialog, v, activity, openVipTipsDialogListener,
                    costIntegralReason, isLargeScreen, actionExecuted,
                )
            }
        })

        if (!activity.isFinishing && !activity.isDestroyed) {
            dialog.show(activity)
        }

        return DialogXWrapper(dialog)
    }

    /**
     * 初始化退出弹窗视图回调
     */
    private fun initExitDialogView(
        customDialog: CustomDialog,
        v: View,
        activity: FragmentActivity
    ) {
        JustOneNet.initAll()
        val palette = activity.getAGViewThemePalette()
        val isLargeScreen = ScreenUtil.isLargeScreen(activity)

        v.findViewById<LinearLayout>(R.id.ll_dialog_menu_content)?.let { menuContent ->
            val radius = ScreenUtil.dp2px(activity, 20).toFloat()
            // cornerRadii takes x/y pairs for top-left, top-right, bottom-right and bottom-left.
            // Only the top corners get the 20dp radius, which fits a sheet attached to the bottom
            // edge.
            menuContent.background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadii = floatArrayOf(
                    radius, radius,
                    radius, radius,
                    0f, 0f,
                    0f, 0f
                )
                setColor(palette.cardBgArgb)
                setStroke(ScreenUtil.dp2px(activity, 1), palette.borderArgb)
            }
            // The top padding is set to 10dp here and set to the same value again by the insets
            // listener. The bottom padding is replaced once insets arrive.
            menuContent.setPadding(
                menuContent.paddingLeft,
                ScreenUtil.dp2px(activity, 10),
                menuContent.paddingRight,
                menuContent.paddingBottom
            )
            applyExitDialogChildTheme(menuContent, palette)
        }

        // The status-bar height pads the top spacer, and the navigation-bar height plus 8dp pads
        // the bottom of the menu. Returning CONSUMED stops child views from applying the same
        // insets a second time.
        ViewCompat.setOnApplyWindowInsetsListener(v) { _, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

            v.findViewById<View>(R.id.viewTop)?.apply {
                setPadding(paddingLeft, systemBars.top, paddingRight, 0)
            }

            v.findViewById<View>(R.id.ll_dialog_menu_content)?.apply {
                setPadding(
                    paddingLeft,
                    ScreenUtil.dp2px(activity, 10),
                    paddingRight,
                    systemBars.bottom + ScreenUtil.dp2px(activity, 8)
                )
            }

            WindowInsetsCompat.CONSUMED
        }

        // Large screens cap the menu at 480dp with the same 48dp margin rule and center it. This
        // only applies when the menu's parent is a LinearLayout, because other layout params are
        // left untouched.
        if (isLargeScreen) {
            v.findViewById<View>(R.id.ll_dialog_menu_content)?.let { menuContent ->
                val layoutParams = menuContent.layoutParams as? LinearLayout.LayoutParams
                if (layoutParams != null) {
                    val maxWidth = ScreenUtil.dp2px(activity, 480)
                    val screenWidth = activity.resources.displayMetrics.widthPixels
                    layoutParams.width = min(screenWidth - ScreenUtil.dp2px(activity, 48), maxWidth)
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL
                    menuContent.layoutParams = layoutParams
                }
            }
        }

        val viewTop = v.findViewById<View?>(R.id.viewTop)

        // The top spacer acts as the tap-outside area, since the dialog itself is not cancelable.
        viewTop?.setOnClickListener {
            customDialog.dismiss()
        }

        val rl_da_about = v.findViewById<RelativeLayout>(R.id.rl_da_about)
        rl_da_about?.setOnClickListener {
            AGSettingPageUtils.openAbout(activity)
            customDialog.dismiss()

        }

        val rl_da_share = v.findViewById<RelativeLayout>(R.id.rl_da_share)
        rl_da_share?.setOnClickListener {
            AGSettingPageUtils.shareMyApp(activity)
            customDialog.dismiss()
        }

        val rl_da_gift = v.findViewById<RelativeLayout>(R.id.rlDaGift)
        rl_da_gift?.setOnClickListener {
            AGSettingPageUtils.openIntegral(activity)
            customDialog.dismiss()
        }

        val rl_da_vip = v.findViewById<RelativeLayout>(R.id.rlDaVip)
        rl_da_vip?.setOnClickListener {
            AGPageUtils.openVip(activity)
            customDialog.dismiss()
        }

        val rl_ok = v.findViewById<RelativeLayout>(R.id.rl_action_ok)
        // Confirming exit finishes the activity first and then dismisses the dialog.
        rl_ok?.setOnClickListener { activity.finish();customDialog.dismiss() }

    }

    private fun applyExitDialogChildTheme(
        container: ViewGroup,
        palette: AGViewThemePalette,
    ) {
        // Three known icons take the accent color, and every text view in the container takes the
        // primary text color.
        val tint = ColorStateList.valueOf(palette.accentArgb)
        container.findViewById<ImageView>(R.id.iv_my_account)?.imageTintList = tint
        container.findViewById<ImageView>(R.id.iv_da_share)?.imageTintList = tint
        container.findViewById<ImageView>(R.id.iv_adc_exit)?.imageTintList = tint
        tintAllTextViews(container, palette.textPrimaryArgb)
    }

    /**
     * Walks the tree depth-first. Any TextView subclass, buttons included, is recolored; views
     * that are neither a TextView nor a group are skipped.
     */
    private fun tintAllTextViews(view: View, @ColorInt color: Int) {
        when (view) {
            is TextView -> view.setTextColor(color)
            is ViewGroup -> {
                for (i in 0 until view.childCount) {
                    tintAllTextViews(view.getChildAt(i), color)
                }
            }
        }
    }

    /**
     * 初始化 VIP 提示弹窗的 Compose 内容
     */
    private fun initVipTipsDialogView(
        customDialog: CustomDialog,
        v: View,
        activity: FragmentActivity,
        openVipTipsDialogListener: OpenVipTipsDialogListener,
        costIntegralReason: String,
        isLargeScreen: Boolean = false,
        actionExecuted: AtomicBoolean = AtomicBoolean(false)
    ) {
        val composeView = v.findViewById<ComposeView>(R.id.composeView)

        // The ViewModels are scoped to the activity, so their state outlives this dialog and is
        // shared with other users of the same activity.
        val viewModel = ViewModelProvider(activity)[AGVipTipsPopupWindowViewModel::class.java]
        val loginViewModel = ViewModelProvider(activity)[AGLoginViewModel::class.java]
        val integralViewModel = ViewModelProvider(activity)[AGIntegralViewModel::class.java]

        fun triggerAction() {
            // compareAndSet lets only the first caller run onDoSomething and dismiss. Later calls
            // from an ad reward, an exchange, a resume refresh or a trial claim do nothing.
            if (actionExecuted.compareAndSet(false, true)) {
                openVipTipsDialogListener.onDoSomething()
                customDialog.dismiss()
            }
        }

        fun doWhenSuccess(
            agV2UserInfo: AGV2UserInfo,
            openVipTipsDialogListener: OpenVipTipsDialogListener
        ) {
            loginViewModel.mIsLogin.value = true

            // A VIP user unlocks immediately unless the mode is OnlyIntegral. Otherwise the points
            // balance is re-fetched so that an exchange can be offered.
            if (agV2UserInfo.isVip() &&
                openVipTipsDialogListener.costIntegralMode() != UnLockFunctionMode.OnlyIntegral
            ) {
                triggerAction()
            } else {
                viewModel.getIntegral()
            }
        }

        @SuppressLint("ImplicitSamInstance") val loginStateCallback = object : LoginCallback {
            override fun onSuccess(agV2UserInfo: AGV2UserInfo) {
                doWhenSuccess(agV2UserInfo, openVipTipsDialogListener)
            }

            // A failed login leaves the dialog open and its state unchanged.
            override fun onFailure(status: LoginFailedStatus) {
                // empty
            }
        }

        // Login state is seeded before composition so that the first frame shows the right state.
        loginViewModel.mIsLogin.value = AGV2UserUtils.isLogin()

        if (AGV2UserUtils.isLogin()) {
            viewModel.getIntegral()
            // After the user info refreshes, mode All auto-unlocks for a VIP user. OnlyIntegral
            // never takes this path.
            JustOneNet.initUserInfo {
                if (openVipTipsDialogListener.costIntegralMode() == UnLockFunctionMode.All) {
                    if (AGVipUtils.isVip()) {
                        triggerAction()
                    }
                }
            }
        } else {
            // A logged-out user is shown a balance of zero without any request.
            viewModel.mIntegralTotal.value = 0
        }

        // The tabs depend on the listener's cost and mode, so they must be set up before
        // composition reads tabTitles.
        viewModel.initTabTitles(
            activity,
            openVipTipsDialogListener.costIntegral(),
            openVipTipsDialogListener.costIntegralMode(),
        )

        composeView.setContent {
            // The selected tab starts at 0 and resets whenever this composition is recreated.
            var selectedTabIndex by remember { mutableIntStateOf(0) }

            DisposableEffect(activity.lifecycle) {
                // Each ON_RESUME repeats the startup check, for example after the user returns
                // from login, IntegralActivity or the VIP page. A VIP bought elsewhere therefore
                // unlocks on return.
                val observer = LifecycleEventObserver() { _: LifecycleOwner, event: Lifecycle.Event ->
                    if (event == Lifecycle.Event.ON_RESUME) {
                        val isLogin = AGV2UserUtils.isLogin()
                        loginViewModel.mIsLogin.value = isLogin
                        if (isLogin) {
                            viewModel.getIntegral()
                            JustOneNet.initUserInfo {
                                if (openVipTipsDialogListener.costIntegralMode() == UnLockFunctionMode.All) {
                                    if (AGVipUtils.isVip()) {
                                        triggerAction()
                                    }
                                }
                            }
                        } else {
                            viewModel.mIntegralTotal.value = 0
                        }
                    }
                }
                activity.lifecycle.addObserver(observer)
                // Removing the observer on dispose keeps it from firing after the dialog's content
                // leaves composition.
                onDispose { activity.lifecycle.removeObserver(observer) }
            }

            AGThemeCompose {
                // A fresh DialogXWrapper is built here, but it wraps the same CustomDialog
                // instance.
                VipPopupContent(
                    tabTitles = viewModel.tabTitles,
                    triVipInfo = viewModel.mShowTriVip,
                    selectedTabIndex = selectedTabIndex,
                    onTabSelected = { selectedTabIndex = it },
                    openVipTipsDialogListener = openVipTipsDialogListener,
                    dialogXWrapper = DialogXWrapper(customDialog),
                    integralTotal = viewModel.mIntegralTotal,
                    isLogin = loginViewModel.mIsLogin,
                    onExchange = { cost ->
                        if (cost > viewModel.mIntegralTotal.value) {
                            // When the cost exceeds the cached balance, for example cost 50
                            // against a balance of 30, the user sees a toast and is sent to
                            // IntegralActivity, and nothing is deducted.
                            Toaster.show(R.string.integral_not_enough)
                            activity.startActivity(
                                Intent(
                                    activity,
                                    IntegralActivity::class.java
                                )
                            )
                        } else {
                            // With enough points, for example a balance of 80 and a cost of 50,
                            // the server deduction runs with costIntegralReason. On success the
                            // local balance becomes 30 straight away, then it is re-fetched and
                            // the unlock fires once.
                            integralViewModel.integralReduce(
                                cost.toLong(),
                                costIntegralReason,
                                {
                                    // The local balance is clamped at zero so that the displayed
                                    // value cannot go negative before the server refresh arrives.
                                    viewModel.mIntegralTotal.value =
                                        (viewModel.mIntegralTotal.value - cost).coerceAtLeast(0L)
                                    viewModel.getIntegral()
                                    triggerAction()
                                },
                                { message -> Toaster.show(message) }
                            )
                        }
                    },
                    onClaimLuckyIntegral = {
                        AGLoginManager.with(activity)
                            .callback(object : LoginCallback {
                                // Claiming the trial requires login first. A VIP user outside
                                // OnlyIntegral mode unlocks directly; everyone else gets the
                                // one-day trial request, whose completion triggers the unlock.
                                override fun onSuccess(agV2UserInfo: AGV2UserInfo) {
                                    loginViewModel.mIsLogin.value = true
                                    if (agV2UserInfo.isVip() &&
                                        openVipTipsDialogListener.costIntegralMode() != UnLockFunctionMode.OnlyIntegral
                                    ) {
                                        triggerAction()
                                    } else {
                                        viewModel.getOneDayVipByTryOut {
                                            triggerAction()
                                        }
                                    }
                                }

                                override fun onFailure(status: LoginFailedStatus) {
                                }
                            })
                            .execute()
                    },
                    onClaimLuckyWatchAd = {
                        AGAds.showRewardAD(activity) {
                            // The reward callback unlocks the function, and it is still guarded by
                            // the once-only flag.
                            triggerAction()
                        }
                    },
                    onOpenVipClick = {
                        AGLoginManager.with(activity)
                            .callback(loginStateCallback)
                            .execute()
                    },
                    isLargeScreen = isLargeScreen,
                    onDismissAndExecute = { triggerAction() },
                )
            }
        }
        // The trial banner flag is reset to false on every bind, after setContent has been called.
        viewModel.mShowTriVip.value = false
    }
}
