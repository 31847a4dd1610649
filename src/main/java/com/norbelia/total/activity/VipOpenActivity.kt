/*
 * Lets a user buy a VIP tier, either through an in-app payment or by scanning a QR code made from
 * an order the server creates. On creation it observes user info, wires the buttons and the
 * payment-method switch, and fetches network params. The params' success callback fills the tier
 * labels and hides channels that are not configured. On the first load only, it also attaches the
 * tier and channel listeners and selects tier 4. Tier, amount and channel are read from the
 * checked radios when each order is built. Paying runs onCommitClick, then login if needed, then
 * payForAgreeReal, payForReal and payForApi, and a successful order either opens the app payment
 * or draws a QR code.
 */
package com.norbelia.total.activity

import android.content.Intent
import com.norbelia.total.activity.base.AGBaseBindingActivity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.activity.viewModels
import com.norbelia.total.R
import com.norbelia.total.activity.integral.ExchangeVipActivity
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.AdminParams
import com.norbelia.total.bean.CourseSkuCodeDetail
import com.norbelia.total.databinding.ActivityOpenVipBinding
import com.norbelia.total.dialog.AGDialogPack
import com.norbelia.total.utils.AGLoginMigrationHelper
import com.norbelia.total.utils.AGSettingPageUtils
import com.norbelia.total.utils.AGStringUtils
import com.norbelia.total.utils.AGVipUtils
import com.norbelia.total.utils.AGWebPageUtils
import com.norbelia.total.utils.AnGuoParams
import com.norbelia.total.utils.BitmapUtil
import com.norbelia.total.utils.DeviceUtils
import com.norbelia.total.utils.LL
import com.norbelia.total.utils.QRCodeUtils
import com.norbelia.total.utils.StatusBarUtil
import com.norbelia.total.utils.UmUtils
import com.norbelia.total.utils.pay.AGPayUtils
import com.norbelia.total.viewmodel.AGUserViewModel
import com.norbelia.total.viewmodel.AGVIpViewModel
import com.norbelia.total.viewmodel.AGViewModel
import com.bumptech.glide.Glide
import com.hjq.toast.Toaster
import com.tencent.mmkv.MMKV
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt generates Hilt_VipOpenActivity on top of AGBaseBindingActivity, so the view binding is
 * inflated with ActivityOpenVipBinding::inflate and reached through mBinding.
 */
@AndroidEntryPoint(AGBaseBindingActivity::class)
class VipOpenActivity : Hilt_VipOpenActivity<ActivityOpenVipBinding>(ActivityOpenVipBinding::inflate) {

    /**
     * Login callback for the pay button: a successful login runs onCommitClick again so the
     * payment carries on, and a failed or cancelled login only shows a toast.
     */
    private val appPayLoginCallback = AGLoginMigrationHelper.createLoginCallback(
        this,
        onSuccess = { info -> onCommitClick() },
        onFailure = { code -> Toaster.show(R.string.login_cancel) }
    )

    /**
     * Login callback for the "login now" button in the QR panel: on success it starts an order
     * only while the QR method is checked, and does nothing further when app pay is checked.
     */
    private val qrPayLoginCallback = AGLoginMigrationHelper.createLoginCallback(
        this,
        onSuccess = { info ->
            if (mBinding.aviRadioAppPay.isChecked) {
                // app 支付
                return@createLoginCallback
            }
            if (mBinding.aviRadioQRCodePay.isChecked) {
                // qr 支付
                payForReal()
                return@createLoginCallback
            }
        },
        onFailure = { code -> Toaster.show(R.string.login_cancel) }
    )

    /**
     * Log tag for the user-info trace written in the userLiveData observer.
     */
    private val TAG = "VipOpenActivity"

    /**
     * The three view models are activity-scoped, so their data lives as long as this screen.
     */
    val mAGViewModel: AGViewModel by viewModels()
    val mAGVipViewModel: AGVIpViewModel by viewModels()
    val mAGUserViewModel: AGUserViewModel by viewModels()

    /**
     * Hands the base class the root layout it treats as the edge-to-edge view.
     */
    override val edgeToEdgeFlexView: View get() {
        return mBinding.AOVLL
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.white(this)
        // initData attaches the observers and listeners and starts the first params request, so it
        // must run after super.onCreate has inflated the binding.
        initData()
    }

    /**
     * Starts true so the first onResume, which follows onCreate's own refreshNetWorkStatus(true),
     * does not fetch the params a second time.
     */
    private var isRunOnResume: Boolean = true
    override fun onResume() {
        super.onResume()

        // User info is reloaded on every resume, so returning from login or payment updates the
        // header through the userLiveData observer.
        mAGUserViewModel.getUserInfo()

        // Later resumes fetch the params again with isInitData false: prices, labels and channel
        // visibility are refreshed, but the listeners are not attached again and the selected tier
        // is kept.
        if (!isRunOnResume) {
            // 初始化网络状态
            refreshNetWorkStatus(false)

            // 如果当前是二维码支付方式，重新检查登录状态
            if (mBinding.aviRadioQRCodePay != null && mBinding.aviRadioQRCodePay.isChecked) {
                // Running this on resume either re-shows the login prompt or creates a fresh order
                // for the QR code.
                updateQRPaymentUI()
            }
        }
        // Cleared after the first resume so that every later resume takes the refresh branch
        // above.
        isRunOnResume = false
    }

    /**
     * 获取等级
     */
    val level: Int
        get() {
            // Maps the checked tier radio to 1–4 and returns -1 when none is checked. The result
            // is sent to createVipOrder as a string and also used for the dialog text and the
            // order subject.
            if (mBinding.aviRadio1.isChecked) {
                return 1
            }
            if (mBinding.aviRadio2.isChecked) {
                return 2
            }
            if (mBinding.aviRadio3.isChecked) {
                return 3
            }
            if (mBinding.aviRadio4.isChecked) {
                return 4
            }
            return -1
        }


    /**
     * 获取商品价格
     */
    val money: Double
        get() {
            // Without cached params (set in refreshNetWorkStatus) the amount falls back to 199.0.
            // The same value is returned when no tier radio is checked.
            val params = AnGuoParams.getNetWorkParams() ?: return 199.0

            if (mBinding.aviRadio1.isChecked) {
                // Tier prices line up with the labels built in initDataByNetWorkParams: radio 1 is
                // month_price_1, 2 is month_price_3, 3 is month_price_12 and 4 is permanent_price.
                return params.month_price_1
            }
            if (mBinding.aviRadio2.isChecked) {
                return params.month_price_3
            }
            if (mBinding.aviRadio3.isChecked) {
                return params.month_price_12
            }
            if (mBinding.aviRadio4.isChecked) {
                return params.permanent_price
            }

            return 199.0
        }

    private fun refreshNetWorkStatus(isInitData: Boolean) {

        // The loading indicator is dismissed in both callbacks, so it does not stay up after a
        // failure.
        showLoading()
        mAGViewModel.getNetWorkParams(
            onSuccess = { response ->
                dismissLoading()
                response.let {
                    // Caching the params first matters because money and later price reads go
                    // through AnGuoParams, not through this response object.
                    AnGuoParams.setParams(it)
                    initDataByNetWorkParams(it, isInitData)
                }
            },
            onFailed = { response ->
                dismissLoading()
                Toaster.show(response)
            }
        )
    }

    /**
     * Sets up everything that does not depend on the network params; the parts that do wait for
     * initDataByNetWorkParams.
     */
    private fun initData() {
        val activity = this

        // Every user-info change, from the resume reload or from login, re-renders the header and
        // the pay area through initLogin.
        mAGUserViewModel.userLiveData.observe(this) { userInfo ->

            LL.e(TAG, "userInfo:vip_expiry_time: ${userInfo?.vip_expiry_time}")

            initLogin(userInfo)
        }

        mBinding.ivMore.setOnClickListener {
            AGSettingPageUtils.openAbout(activity)
        }

        mBinding.ivHeaderClose.setOnClickListener {
            activity.finish()
        }

        // 初始化网络状态
        refreshNetWorkStatus(true)

        // 补充支付方式切换监听
        mBinding.paymentTypeSelector.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.aviRadioAppPay) {
                // app 支付
                activity.mBinding.llQr.visibility = View.GONE
                // Switching to app pay hides the QR panel and brings back the pay button, which
                // the QR branch hides.
                activity.mBinding.tvPay.visibility = View.VISIBLE
            } else if (checkedId == R.id.aviRadioQRCodePay) {
                // 二维码扫描支付
                activity.mBinding.tvPay.visibility = View.GONE

                // 检查登录状态
                if (activity.mAGUserViewModel.userLiveData.value == null) {
                    // 未登录，显示二维码提示和登录按钮
                    activity.mBinding.llQr.visibility = View.VISIBLE
                    // A null userLiveData value is treated as logged out. The QR image is hidden
                    // and tvSaveQr becomes a "login now" button until a login succeeds.
                    activity.mBinding.ivQRCode.visibility = View.GONE
                    activity.mBinding.tvQRTips.text = activity.resources.getString(R.string.please_login_first)
                    activity.mBinding.tvSaveQr.visibility = View.VISIBLE
                    activity.mBinding.tvFinishPay.visibility = View.GONE
                    activity.mBinding.tvSaveQr.text = activity.resources.getString(R.string.login_now)
                    activity.mBinding.tvSaveQr.setOnClickListener {
                        AGLoginMigrationHelper.login(
                            activity = activity,
                            onSuccess = activity.qrPayLoginCallback::onSuccess,
                            onFailure = activity.qrPayLoginCallback::onFailure
                        )
                    }
                } else {
                    // 已登录，执行二维码支付逻辑
                    activity.updateQRPaymentUI()
                }
            }
        }
        // Checking app pay after the listener is attached lets that listener set the starting
        // visibility, provided the checked state actually changes.
        mBinding.aviRadioAppPay.isChecked = true

        mBinding.tvPay.setOnClickListener {
            activity.onCommitClick()
        }

        //积分兑换VIP
        mBinding.tvIntegralGetVip.setOnClickListener {
            // The points exchange screen is opened from the tvIntegralGetVip button.
            activity.startActivity(Intent(this, ExchangeVipActivity::class.java))
        }

        //点赞领VIP
        mBinding.tvLikeGetVip.visibility = if (AGVipUtils.isPermanentVip()) View.GONE else View.VISIBLE
        mBinding.tvLikeGetVip.setOnClickListener {
            activity.startActivity(Intent(this, AGShareGetVipActivity::class.java))
        }
        // A second listener on the same view replaces the one set above with the same action, so
        // the result is unchanged.
        mBinding.tvIntegralGetVip?.setOnClickListener {
            activity.startActivity(Intent(this, ExchangeVipActivity::class.java))
        }

        // 谷歌商店不显示协议同意模块
        if (UmUtils.isGoogle()) {
            mBinding.llAgreeToTermsOfUse.visibility = View.GONE
            mBinding.tvAgreeToTermsOfUse2.visibility = View.GONE
            mBinding.cbAgreeToTermsOfUse.isChecked = true
        }
    }

    /**
     * Draws the QR code for an order that payForApi has just created. Terms consent is required
     * first, and the function does nothing when app pay is checked.
     */
    private fun showAndRefreshQRCodePay(courseSkuCodeDetail: CourseSkuCodeDetail) {
        // 说明是显示二维码支付
        val isQRCode = !mBinding.aviRadioAppPay.isChecked
        // Without consent a dialog asks for it. Agreeing ticks the box and calls this function
        // again, so the second pass gets past this check; refusing closes the whole screen.
        if (isQRCode && !mBinding.cbAgreeToTermsOfUse.isChecked) {

            // The dialog text is filled with the tier name plus the VIP suffix, and the amount.
            // For example, with tier 4 checked it shows the permanent tier's name and
            // permanent_price.
            AGDialogPack.showYesOrNoDialog(this, R.drawable.icon_sigh,
                getString(R.string.dialog_pay_title),
                String.format(
                    getString(R.string.dialog_pay_desc),
                    AGVipUtils.getVipStr(
                        this,
                        level
                    ) + getString(R.string.vip),
                    money
                ),
                getString(R.string.dialog_pay_agree_button),
                onSuccess = {
                    mBinding.cbAgreeToTermsOfUse.isChecked = true
                    showAndRefreshQRCodePay(courseSkuCodeDetail)
                },
                onFail = {
                    // 拒绝
                    finish()
                })
            return
        }
        // Covers the case where the user switched to app pay while the order request was in
        // flight.
        if (!isQRCode) return

        // 接下来添加二维码显示逻辑
        mBinding.llQr.visibility = View.GONE

        showLoading()
        // The QR content is the order's courseSkuCode. The bitmap may be null, which is why the
        // save action below guards it and Glide falls back to the error image.
        val bitmap = QRCodeUtils.generateQRCode(courseSkuCodeDetail.courseSkuCode)

        mBinding.ivQRCode.visibility = View.VISIBLE

        Glide.with(this)
            .load(bitmap)
            .placeholder(R.mipmap.ic_launcher) // 占位图，可自定义
            .error(R.mipmap.ic_launcher)
            .into(mBinding.ivQRCode)

        // tvSaveQr is reused: in the logged-out state it is the login button, and here its text
        // and click listener are replaced with the save action.
        val activity = this
        mBinding.tvSaveQr.visibility = View.VISIBLE
        mBinding.tvFinishPay.visibility = View.VISIBLE
        mBinding.tvSaveQr.text = getString(R.string.qr_code_save)
        mBinding.tvSaveQr.setOnClickListener {
            bitmap?.let {
                BitmapUtil.saveImageToGallery(activity, it)
            }
        }
        // "Payment finished" recreates the activity, so onCreate runs again and reloads the user
        // and params state from scratch.
        mBinding.tvFinishPay.setOnClickListener { activity.recreate() }

        dismissLoading()
        mBinding.llQr.visibility = View.VISIBLE
        // The tip follows the checked channel. If neither channel radio is checked, the previous
        // tip text stays.
        if (mBinding.aviRadioAliPay.isChecked) {
            mBinding.tvQRTips.text = resources.getString(R.string.qr_alipay_tips)
        } else if (mBinding.aviRadioWechatPay.isChecked) {
            mBinding.tvQRTips.text = resources.getString(R.string.qr_wechat_tips)
        }

    }

    /**
     * Renders the header and the pay area for a user, or a login prompt when userinfo is null.
     */
    private fun initLogin(userinfo: AGV2UserInfo?) {

        if (userinfo != null) {

            val avatar = userinfo.avatar
            // An empty or null avatar keeps whatever image the view already has, rather than
            // resetting it to the launcher icon.
            if (avatar?.isEmpty() == false) {
                Glide.with(this)
                    .load(avatar)
                    .placeholder(R.mipmap.ic_launcher) // 占位图，可自定义
                    .error(R.mipmap.ic_launcher)
                    .into(mBinding.ivAvatar)
            }


            var nickName = userinfo.nickname
            // An empty or null nickname is replaced with the default nickname string.
            if (TextUtils.isEmpty(nickName)) {
                nickName = this.getString(R.string.nick_name_default)
            }
            mBinding.idDeviceInfo.text = nickName
            mBinding.idDeviceInfo.setTextColor(userinfo.getNickNameColor(true))

            mBinding.vipTips.text = userinfo.getVipStatusMessage()

            // A permanent VIP gets the pay area hidden and the standalone terms link shown.
            // initRealPay, which runs on tier changes, hides that link again when
            // UmUtils.isGoogle() is false.
            if (userinfo.isPermanentVIP()) {
                mBinding.mALLPay.visibility = View.GONE
                mBinding.tvAgreeToTermsOfUse2.visibility = View.VISIBLE
            } else {
                mBinding.mALLPay.visibility = View.VISIBLE
                mBinding.tvAgreeToTermsOfUse2.visibility = View.GONE
            }

            // The title switches to the second variant for any current VIP, permanent or not.
            if (userinfo.isVip()) {
                mBinding.mAOVTvTitle.text = resources.getString(R.string.open_vip_title2)
            } else {
                mBinding.mAOVTvTitle.text = resources.getString(R.string.open_vip_title)
            }

            // The login button and the user name share a slot, and only one of them is visible at
            // a time.
            mBinding.idLoginLogout.visibility = View.GONE
            mBinding.idDeviceInfo.visibility = View.VISIBLE
        } else {

            Glide.with(this)
                .load(R.mipmap.ic_launcher)
                .placeholder(R.mipmap.ic_launcher) // 占位图，可自定义
                .error(R.mipmap.ic_launcher)
                .into(mBinding.ivAvatar)

            // The logged-out button is restyled in code as wrap-content with a white fill and the
            // main color for text and stroke, with the stroke width set to 0.
            val idLoginLayoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            mBinding.idLoginLogout.setLayoutParams(idLoginLayoutParams)
            mBinding.idLoginLogout.delegate.setBackgroundColor(
                resources.getColor(R.color.color_white)
            )
            mBinding.idLoginLogout.delegate.setStrokeColor(R.color.color_main)
            mBinding.idLoginLogout.delegate.setStrokeWidth(0)
            mBinding.idLoginLogout.setTextColor(resources.getColor(R.color.color_main))

            mBinding.idLoginLogout.text = resources.getString(R.string.login_phone_sync_vip_status)

            val activity = this
            // This login passes no callbacks; the header updates only through the userLiveData
            // observer, for example after the next resume reloads user info.
            mBinding.idLoginLogout.setOnClickListener { activity.handleLogin() }

            mBinding.idLoginLogout.visibility = View.VISIBLE
            mBinding.idDeviceInfo.visibility = View.GONE
        }
    }

    /**
     * 支付与确认
     */
    fun payForAgreeReal() {

        // The "youth_mode" flag in MMKV redirects to YouthModActivity before any consent or order
        // step.
        if (MMKV.defaultMMKV().decodeBool("youth_mode")) {
            startActivity(Intent(this, YouthModActivity::class.java))
            return
        }

        // With consent already given, or pre-checked when UmUtils.isGoogle() is true, the order
        // starts at once.
        if (mBinding.cbAgreeToTermsOfUse.isChecked) {
            payForReal()
            return
        }

        // Only an agree callback is passed. Declining here keeps the screen open with no order
        // created, unlike the QR consent dialog, which finishes the activity.
        AGDialogPack.showYesOrNoDialog(this, R.drawable.icon_sigh,
            getString(R.string.dialog_pay_title),
            String.format(
                getString(R.string.dialog_pay_desc),
                AGVipUtils.getVipStr(
                    this,
                    level
                ) + getString(R.string.vip),
                money
            ),
            getString(R.string.dialog_pay_agree_button),
            onSuccess = {
                mBinding.cbAgreeToTermsOfUse.isChecked = true
                payForReal()
            })

    }

    /**
     * 点击支付检查登录状态
     */
    private fun onCommitClick() {

        // A null userLiveData value means logged out. The login result goes to
        // appPayLoginCallback, whose success runs this check again.
        if (mAGUserViewModel.userLiveData.value == null) {
            AGLoginMigrationHelper.login(
                activity = this,
                onSuccess = appPayLoginCallback::onSuccess,
                onFailure = appPayLoginCallback::onFailure
            )
            return
        }

        payForAgreeReal()
    }


    private fun handleLogin() {
        // Plain login from the header prompt, with no follow-up payment.
        AGLoginMigrationHelper.login(this)
    }

    private fun payForReal() {
        // Youth mode blocks every order. The pay button opens YouthModActivity before this; the QR
        // paths (mode switch, tier or channel change, login from the QR panel) end here.
        if (YouthModActivity.isYouthMode()) {
            mBinding.llQr.visibility = View.GONE
            return
        }

        // Builds the inputs for the order: app name, the configured app id of the checked channel,
        // and a subject made from tier and app name.
        val appName = DeviceUtils.getAppName(this)

        // Any state other than the AliPay radio being checked uses the WeChat app id. A missing id
        // becomes an empty string instead of null.
        val payAppId = if (mBinding.aviRadioAliPay.isChecked) {
            AGPayUtils.getAliPayAppId()
        } else {
            AGPayUtils.getWeChatAppId()
        } ?: ""
        val subject = AGVipUtils.getSubject(this, level, appName)
        payForApi(appName, payAppId, subject)
    }

    private fun payForApi(appName: String, payAppId: String, subject: String) {
        // Loading is dismissed in both of createVipOrder's callbacks.
        showLoading()

        // The request encodes the method as "qr" or "app", and the channel as 1 for AliPay and 2
        // otherwise. For example, QR pay with WeChat on tier 4 sends type "qr", method "2" and
        // level "4".
        val payType = if (mBinding.aviRadioQRCodePay.isChecked) {
            "qr"
        } else {
            "app"
        }

        val payChannel = if (mBinding.aviRadioAliPay.isChecked) {
            1
        } else {
            2
        }

        // money is read again here from the cached params and the checked tier, so the amount sent
        // always matches the current tier radio.
        mAGVipViewModel.createVipOrder(
            appName = appName,
            level = level.toString(),
            type = payType,
            payAppid = payAppId,
            money = money,
            subject = subject,
            method = payChannel.toString(),
            onSuccess = {
                dismissLoading()

                if (mBinding.aviRadioQRCodePay.isChecked) {
                    // The radios are read again when the response arrives, so the branch follows
                    // the method checked at that moment rather than the one used to build the
                    // order.
                    showAndRefreshQRCodePay(it)
                } else {
                    // App pay passes the channel number and the user view model to AGPayUtils.pay,
                    // which handles the payment from this point on.
                    AGPayUtils.pay(
                        activity = this,
                        orderInfo = it,
                        payMethodType = payChannel,
                        agUserViewModel = mAGUserViewModel
                    )
                }
            },
            onError = {
                dismissLoading()
                Toaster.show(it)
            }
        )
    }

    /**
     * Applies the fetched params to the screen. It runs on every successful fetch, but only the
     * isInitData pass attaches listeners and selects the default tier.
     */
    private fun initDataByNetWorkParams(response: AdminParams, isInitData: Boolean) {
        mBinding.tvVipDesc.text = response.vip_membership_privileges

        // An empty privilege text hides its view. The view is not made visible again by later
        // fetches.
        if (response.vip_membership_privileges.isEmpty()) {
            mBinding.tvVipDesc.visibility = View.GONE
        }


        // 功能设置
        val activity = this

        mBinding.tvLanguagesSettings.setOnClickListener {
            AGSettingPageUtils.openLanguage(activity)
        }

        mBinding.tvThemeSettings.setOnClickListener {
            AGSettingPageUtils.openTheme(activity)
        }


        // All four tier radios are shown or hidden together, depending on
        // AGPayUtils.isConfigAppPay().
        mBinding.aviRadio1.visibility = if (AGPayUtils.isConfigAppPay()) View.VISIBLE else View.GONE
        mBinding.aviRadio2.visibility = if (AGPayUtils.isConfigAppPay()) View.VISIBLE else View.GONE
        mBinding.aviRadio3.visibility = if (AGPayUtils.isConfigAppPay()) View.VISIBLE else View.GONE
        mBinding.aviRadio4.visibility = if (AGPayUtils.isConfigAppPay()) View.VISIBLE else View.GONE

        // Each label is the tier name, a line break and the price after ￥. For example, radio 1
        // reads the month-1 tier name followed by ￥ and month_price_1.
        mBinding.aviRadio1.text =
            "${resources.getString(R.string.radio_vip_price_1)}\n￥${response.month_price_1}"
        mBinding.aviRadio2.text =
            "${resources.getString(R.string.radio_vip_price_2)}\n￥${response.month_price_3}"
        mBinding.aviRadio3.text =
            "${resources.getString(R.string.radio_vip_price_3)}\n￥${response.month_price_12}"
        mBinding.aviRadio4.text =
            "${resources.getString(R.string.radio_vip_price_4)}\n￥${response.permanent_price}"

        // A missing app id is treated as empty, so the checks below only test for emptiness.
        val aliPayAppId = AGPayUtils.getAliPayAppId() ?: ""
        val weChatAppId = AGPayUtils.getWeChatAppId() ?: ""

        // With no channel configured, the channel group, the app method and the pay button are
        // hidden. With one configured, the other is hidden and the remaining one is checked. With
        // both, the layout stays as it is.
        if (aliPayAppId.isEmpty() && weChatAppId.isEmpty()) {
            // 没有配置任何支付渠道
            mBinding.aovRGPay.visibility = View.GONE
            // With no channel configured the pay button is hidden here. Selecting app pay again
            // makes it visible through the method listener in initData.
            mBinding.aviRadioAppPay.visibility = View.GONE // 隐藏 app 支付
            mBinding.tvPay.visibility = View.GONE
        } else if (aliPayAppId.isEmpty()) {
            // 只配置了微信支付
            mBinding.aviRadioAliPay.visibility = View.GONE
            mBinding.aviRadioWechatPay.visibility = View.VISIBLE
            mBinding.aviRadioWechatPay.isChecked = true
        } else if (weChatAppId.isEmpty()) {
            // 只配置了支付宝支付
            mBinding.aviRadioWechatPay.visibility = View.GONE
            mBinding.aviRadioAliPay.visibility = View.VISIBLE
            mBinding.aviRadioAliPay.isChecked = true
        }


        // Both terms links open the same VIP terms page.
        mBinding.tvAgreeToTermsOfUse.setOnClickListener {
            AGWebPageUtils.openVipTerms(activity)
        }
        mBinding.tvAgreeToTermsOfUse2.setOnClickListener {
            AGWebPageUtils.openVipTerms(activity)
        }

        // 初始化相关视图和数据
        if (isInitData) {
            // Attached only on the first load, so later refreshes do not stack listeners. Each
            // tier change resets the days tip, refreshes the pay area, and creates a new QR order
            // when QR mode is active and the user is logged in.
            mBinding.aovRG.setOnCheckedChangeListener { _, checkId ->

                when (checkId) {
                    R.id.aviRadio1 -> {
                        activity.mBinding.mAOVTvVipDays.text =
                            activity.getString(R.string.vipDaysTips)

                        initRealPay()

                        // 如果当前是二维码支付，更新二维码
                        updateQRCodeIfNeeded()
                    }

                    R.id.aviRadio2 -> {
                        activity.mBinding.mAOVTvVipDays.text =
                            activity.getString(R.string.vipDaysTips)

                        initRealPay()

                        // 如果当前是二维码支付，更新二维码
                        updateQRCodeIfNeeded()
                    }

                    R.id.aviRadio3 -> {
                        activity.mBinding.mAOVTvVipDays.text =
                            activity.getString(R.string.vipDaysTips)

                        initRealPay()

                        // 如果当前是二维码支付，更新二维码
                        updateQRCodeIfNeeded()
                    }

                    R.id.aviRadio4 -> {
                        // Only the permanent tier swaps the days tip for a text that
                        // AGStringUtils.getRandomStr picks using the "vip_pay_tips_" prefix.
                        activity.mBinding.mAOVTvVipDays.text =
                            AGStringUtils.getRandomStr(activity, "vip_pay_tips_")

                        initRealPay()

                        // 如果当前是二维码支付，更新二维码
                        updateQRCodeIfNeeded()
                    }

                    else -> {}
                }
            }

            // A channel change updates the QR tip and, in QR mode with a logged-in user, creates a
            // new order so the code matches the new channel.
            mBinding.aovRGPay.setOnCheckedChangeListener { _, checkedId ->
                if (checkedId == R.id.aviRadioAliPay) {
                    activity.mBinding.tvQRTips.text =
                        activity.resources.getString(R.string.qr_alipay_tips)

                    // 如果当前是二维码支付，更新二维码
                    updateQRCodeIfNeeded()

                } else if (checkedId == R.id.aviRadioWechatPay) {
                    activity.mBinding.tvQRTips.text =
                        activity.resources.getString(R.string.qr_wechat_tips)

                    // 如果当前是二维码支付，更新二维码
                    updateQRCodeIfNeeded()
                }
            }
        }


        // 初始化相关数据
        if (isInitData) {
            // Selecting tier 4 on the first load fires the tier listener above, which is why the
            // listeners are attached first.
            mBinding.aviRadio4.isChecked = true
        }
    }

    /**
     * Shows the channel group when a channel is configured and labels the button renew for an
     * existing VIP, pay otherwise.
     */
    private fun initRealPay() {
        // The group's visibility follows AGPayUtils.isConfigAppPay(), so it can undo the hiding
        // done in initDataByNetWorkParams when no channel id is set.
        mBinding.aovRGPay.visibility = if (AGPayUtils.isConfigAppPay()) View.VISIBLE else View.GONE

        if (AGVipUtils.isVip()) {
            mBinding.tvPay.text = resources.getString(R.string.renew)
        } else {
            mBinding.tvPay.text = resources.getString(R.string.pay)
        }

        // When UmUtils.isGoogle() is false, a tier change swaps the standalone terms link for the
        // checkbox row, including for a permanent VIP.
        if (!UmUtils.isGoogle()) {
            mBinding.tvAgreeToTermsOfUse2.visibility = View.GONE
            mBinding.llAgreeToTermsOfUse.visibility = View.VISIBLE
        }
    }

    /**
     * 更新二维码支付
     */
    private fun updateQRPaymentUI() {

        // 检查登录状态
        if (mAGUserViewModel.userLiveData.value == null) {
            // 未登录，显示二维码提示和登录按钮
            mBinding.llQr.visibility = View.VISIBLE
            // Same logged-out state as the QR branch of the method listener in initData: the QR
            // image is hidden and tvSaveQr is turned into a login button wired to
            // qrPayLoginCallback.
            mBinding.ivQRCode.visibility = View.GONE
            mBinding.tvQRTips.text = resources.getString(R.string.please_login_first)
            mBinding.tvSaveQr.visibility = View.VISIBLE
            mBinding.tvFinishPay.visibility = View.GONE
            mBinding.tvSaveQr.text = resources.getString(R.string.login_now)
            val activity = this
            mBinding.tvSaveQr.setOnClickListener {
                AGLoginMigrationHelper.login(
                    activity = activity,
                    onSuccess = activity.qrPayLoginCallback::onSuccess,
                    onFailure = activity.qrPayLoginCallback::onFailure
                )
            }
        } else {
            // 已登录，执行二维码支付逻辑
            payForReal()
        }
    }

    /**
     * 如果需要，更新二维码
     */
    private fun updateQRCodeIfNeeded() {
        // Unlike updateQRPaymentUI, this does nothing when logged out, so the login prompt already
        // on screen stays put. Each call that passes creates a new order.
        if (mBinding.aviRadioQRCodePay != null &&
            mBinding.aviRadioQRCodePay.isChecked &&
            mAGUserViewModel.userLiveData.value != null
        ) {
            payForReal()
        }
    }
}
