/*
 * Runs a screen for buying integral points. The user picks one of four point packages, a pay
 * channel (Alipay or the other channel, WeChat) and a mode (in-app pay or QR code). Each purchase
 * path goes through AGLoginManager, whose callbacks lead into payForOrder. payForOrder checks the
 * terms checkbox, creates an order through AGIntegralViewModel, and then hands the result to
 * AGPayUtils or to showAndRefreshQRCodePay. No selection is cached: every step re-reads the
 * checked state of the binding's radio buttons and checkbox. onResume reloads user info, the
 * points total and network params each time the screen comes back.
 */
package com.norbelia.total.activity.integral

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.norbelia.total.R
import com.norbelia.total.activity.VipOpenActivity
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.activity.goods.GiftExchangeActivity
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.AdminParams
import com.norbelia.total.bean.CourseSkuCodeDetail
import com.norbelia.total.bean.IntegralTotal
import com.norbelia.total.bean.LoginCallback
import com.norbelia.total.bean.LoginFailedStatus
import com.norbelia.total.databinding.ActivityIntegralBinding
import com.norbelia.total.dialog.AGDialogPack
import com.norbelia.total.utils.AGLoginManager
import com.norbelia.total.utils.AGWebPageUtils
import com.norbelia.total.utils.AnGuoParams
import com.norbelia.total.utils.BitmapUtil
import com.norbelia.total.utils.DeviceUtils
import com.norbelia.total.utils.IntegralUtils
import com.norbelia.total.utils.LL
import com.norbelia.total.utils.QRCodeUtils
import com.norbelia.total.utils.StatusBarUtil
import com.norbelia.total.utils.UmUtils
import com.norbelia.total.utils.pay.AGPayUtils
import com.norbelia.total.viewmodel.AGIntegralViewModel
import com.norbelia.total.viewmodel.AGUserViewModel
import com.norbelia.total.viewmodel.AGViewModel
import com.bumptech.glide.Glide
import com.hjq.toast.Toaster
import dagger.hilt.android.AndroidEntryPoint

/**
 * The Hilt plugin generates Hilt_IntegralActivity as a subclass of AGBaseActivity. This class
 * reaches that base, and its showLoading and dismissLoading, through the generated parent.
 */
@AndroidEntryPoint(AGBaseActivity::class)
class IntegralActivity : Hilt_IntegralActivity() {

    private val TAG = "IntegralActivity"

    /**
     * Assigned in onCreate; every callback and listener below reads it, so none of them may run
     * before onCreate.
     */
    lateinit var mBinding: ActivityIntegralBinding

    /**
     * Left public and passed to AGPayUtils.pay; its userLiveData drives the login header through
     * initLogin.
     */
    val mAGUserViewModel by viewModels<AGUserViewModel>()
    private val mAGIntegralViewModel by viewModels<AGIntegralViewModel>()
    private val mAGViewModel by viewModels<AGViewModel>()


    /**
     * On login success this re-enters onCommitClick, so the purchase continues with whatever is
     * selected at that moment. The logged-out header button also uses this callback, so logging in
     * from there starts a purchase when a package is already checked, or shows the
     * please_select_integral toast when none is.
     */
    private val appPayLoginCallback = object : LoginCallback {
        override fun onSuccess(userInfo: AGV2UserInfo) {
            this@IntegralActivity.onCommitClick()
        }

        override fun onFailure(status: LoginFailedStatus) {
            LL.e(TAG, "onFailure login_cancel 1")
            Toaster.show(R.string.login_cancel)
        }
    }
    /**
     * Shared by the pay-mode selector and the channel group; both start a login first and create a
     * QR order only after it succeeds.
     */
    private val qrPayLoginCallback = object : LoginCallback {
        override fun onSuccess(userInfo: AGV2UserInfo) {
            // Login finishes asynchronously, so the user may have switched to app pay in the
            // meantime. Unless QR pay is checked, no QR order is created.
            if (!mBinding.aviRadioQRCodePay.isChecked) {
                return
            }
            payForOrder()
        }

        override fun onFailure(status: LoginFailedStatus) {
            Toaster.show(R.string.login_cancel)
        }
    }

    private val exchangeVipLoginCallback = object : LoginCallback {
        override fun onSuccess(userInfo: AGV2UserInfo) {
            val intent = Intent(this@IntegralActivity, ExchangeVipActivity::class.java)
            startActivity(intent)
        }

        override fun onFailure(status: LoginFailedStatus) {
            Toaster.show(R.string.login_cancel)
        }
    }

    private val giftExchangeLoginCallback = object : LoginCallback {
        override fun onSuccess(userInfo: AGV2UserInfo) {
            val intent = Intent(this@IntegralActivity, GiftExchangeActivity::class.java)
            startActivity(intent)
        }

        override fun onFailure(status: LoginFailedStatus) {
            Toaster.show(R.string.login_cancel)
        }
    }


    override val edgeToEdgeFlexView: View get() = mBinding.aiIntegral
    /**
     * Each of the four package radios leads to payForOrder; with none checked, only the toast is
     * shown. payForOrder repeats this check for the QR paths that skip this method.
     */
    private fun onCommitClick() {
        if (mBinding.aiRadio2.isChecked) {
            payForOrder();
            return
        }

        if (mBinding.aiRadio25.isChecked) {
            payForOrder();
            return
        }

        if (mBinding.aiRadio3.isChecked) {
            payForOrder();
            return
        }
        if (mBinding.aiRadio4.isChecked) {
            payForOrder();
            return
        }

        Toaster.show(R.string.please_select_integral)
        return
    }


    /**
     * The binding must be inflated and set before initUI, which attaches listeners to its views;
     * network loading is left to onResume.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityIntegralBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        StatusBarUtil.white(this)

        initUI()
    }

    private fun initUI() {

        mBinding.tvAgreeToTermsOfUse.setOnClickListener {
            AGWebPageUtils.openVipTerms(this)
        }
        // Hides the gift-exchange entry whenever UmUtils.isYYB() returns true.
        mBinding.tvExchangeGift.visibility = if (UmUtils.isYYB()) View.GONE else View.VISIBLE
        mBinding.tvExchangeGift.setOnClickListener {
            AGLoginManager.with(this)
                .callback(giftExchangeLoginCallback)
                .execute()
        }
        mBinding.tvExchangeVip.setOnClickListener {
            AGLoginManager.with(this)
                .callback(exchangeVipLoginCallback)
                .execute()
        }

        mBinding.tvVipFunctionUsages.setOnClickListener {
            startActivity(Intent(this, VipOpenActivity::class.java))
        }
        mBinding.tvWithDraw.setOnClickListener {
            startActivity(Intent(this, WithDrawActivity::class.java))
        }
        mBinding.ivHeaderClose.setOnClickListener {
            finish()
        }
        mBinding.ivHistory.setOnClickListener {
            startActivity(Intent(this, IntegralDetailActivity::class.java))
        }

        // Any package change reveals the payment options and hides a QR code built for an earlier
        // order, since that code was made for the earlier amount.
        mBinding.aiRG.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.aiRadio2 -> updatePaymentOptions()
                R.id.aiRadio25 -> updatePaymentOptions()
                R.id.aiRadio3 -> updatePaymentOptions()
                R.id.aiRadio4 -> updatePaymentOptions()
            }
        }



        // App pay hides the QR panel and shows the pay button. QR pay hides the button and starts
        // a login at once, so qrPayLoginCallback creates a QR order right after the mode is
        // picked.
        mBinding.paymentTypeSelector.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.aviRadioAppPay -> {

                    mBinding.llQr.visibility = View.GONE
                    mBinding.tvPay.visibility = View.VISIBLE

                }

                R.id.aviRadioQRCodePay -> {

                    mBinding.tvPay.visibility = View.GONE
                    AGLoginManager.with(this)
                        .callback(qrPayLoginCallback)
                        .execute()
                }
            }
        }

        mBinding.tvPay.setOnClickListener {
            // aviRadioAppPay 点击
            AGLoginManager.with(this)
                .callback(appPayLoginCallback)
                .execute()
        }

        // Besides swapping the tip text, a channel change logs in again. qrPayLoginCallback
        // creates a new QR order only while QR mode is checked, so in app mode this is just a
        // login.
        mBinding.aiRGPay.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.aviRadioAliPay -> {
                    mBinding.tvQRTips.text = resources.getString(R.string.qr_alipay_tips)
                }

                R.id.aviRadioWechatPay -> {
                    mBinding.tvQRTips.text = resources.getString(R.string.qr_wechat_tips)
                }
            }
            AGLoginManager.with(this)
                .callback(qrPayLoginCallback)
                .execute()
        }
    }


    /**
     * tvPay visibility is not touched here; it is left to the pay-mode listener.
     */
    private fun updatePaymentOptions() {

        // 更新UI显示支付选项
        mBinding.aiRGPay.visibility = View.VISIBLE
        mBinding.paymentTypeSelector.visibility = View.VISIBLE
        mBinding.llQr.visibility = View.GONE

        mBinding.tvPay.text = getString(R.string.pay)

    }

    /**
     * Builds and submits one order from the current selections. Money is integral / 1000.00, so
     * 15000 points give 15.0. payWay is 1 when Alipay is checked and 2 in every other state,
     * including when neither channel is checked. payType is "qr" or "app".
     */
    private fun payForOrder() {
        val appName = DeviceUtils.getAppName(this)
        val integral = getCurrentIntegral()
        val remark = getString(R.string.recharge) + integral + getString(R.string.integral)
        val payType = if (mBinding.aviRadioQRCodePay.isChecked) "qr" else "app"
        val payWay = if (mBinding.aviRadioAliPay.isChecked) 1 else 2

        val isSelected = mBinding.aiRadio2.isChecked ||
                mBinding.aiRadio25.isChecked ||
                mBinding.aiRadio3.isChecked ||
                mBinding.aiRadio4.isChecked

        // getCurrentIntegral returns 0 when nothing is checked, so this guard keeps a zero-point
        // order from being created.
        if (!isSelected) {
            Toaster.show(R.string.please_select_integral)
            return
        }

        // Uses the same Alipay-or-otherwise rule as payWay, so the app id always matches the type
        // sent.
        val appId = if (mBinding.aviRadioAliPay.isChecked)
            AGPayUtils.getAliPayAppId()
        else
            AGPayUtils.getWeChatAppId()

        if (mBinding.aviRadioAppPay.isChecked) {
            // In app mode with the terms unchecked, the dialog shows the points and the price.
            // Agreeing ticks the box and calls payForOrder again, which then passes this check. No
            // onFail is given here, unlike the QR dialog.
            if (!mBinding.cbAgreeToTermsOfUse.isChecked) {
                // 提示先同意协议
                AGDialogPack.showYesOrNoDialog(
                    this,
                    R.drawable.icon_sigh,
                    getString(R.string.dialog_pay_integral_title),
                    String.format(
                        getString(R.string.dialog_pay_integral_desc),
                        integral,
                        integral / 1000.00
                    ),
                    getString(R.string.dialog_pay_agree_button),
                    onSuccess = {
                        mBinding.cbAgreeToTermsOfUse.isChecked = true
                        payForOrder()
                    },
                )
                return
            }

        }

        // Every showLoading here is matched by dismissLoading in both the success and error
        // callbacks.
        showLoading()
        mAGIntegralViewModel.createIntegralOrder(
            appName = appName,
            integral = integral,
            type = payWay.toString(),
            payAppId = appId,
            money = integral / 1000.00,
            subject = remark,
            method = payType,
            onSuccess = { detail ->
                dismissLoading()
                if (mBinding.aviRadioQRCodePay.isChecked) {
                    // QR mode is read again when the reply arrives, because the user may have
                    // switched modes during the request. detail!! throws if success delivers null.
                    showAndRefreshQRCodePay(detail!!, remark, integral)
                } else {
                    AGPayUtils.pay(this, detail!!, payWay, mAGUserViewModel)
                }
            },
            onError = {
                dismissLoading()
                Toaster.show(it)
            }
        )
    }

    /**
     * A null info means logged out: the default avatar is shown and a login button replaces the
     * nickname. Otherwise the avatar and nickname are shown.
     */
    private fun initLogin(info: AGV2UserInfo?) {
        if (info != null) {
            val avatar = info.avatar
            // 设置头像
            if (!TextUtils.isEmpty(avatar)) {
                Glide.with(this)
                    .load(avatar)
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .into(mBinding.ivAvatar)
            }

            // 设置昵称
            var nickName = info.nickname
            // An empty or null nickname falls back to the default string.
            if (TextUtils.isEmpty(nickName)) {
                nickName = getString(R.string.nick_name_default)
            }
            mBinding.idDeviceInfo.text = nickName
            mBinding.idDeviceInfo.setTextColor(
                info.getNickNameColor(true)
            )

            mBinding.idLoginLogout.visibility = View.GONE
            mBinding.idDeviceInfo.visibility = View.VISIBLE
        } else {
            Glide.with(this)
                .load(R.mipmap.ic_launcher)
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .into(mBinding.ivAvatar)

            // Restyles the login button each time the logged-out state is rendered, resetting its
            // layout params, colours and stroke width of 0.
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            mBinding.idLoginLogout.layoutParams = params
            mBinding.idLoginLogout.delegate.setBackgroundColor(resources.getColor(R.color.color_white))
            mBinding.idLoginLogout.delegate.setStrokeColor(R.color.color_main)
            mBinding.idLoginLogout.delegate.setStrokeWidth(0)
            mBinding.idLoginLogout.setTextColor(resources.getColor(R.color.color_main))
            mBinding.idLoginLogout.text = resources.getString(R.string.login_phone_sync_vip_status)

            // Uses appPayLoginCallback, so a successful login here also calls onCommitClick.
            mBinding.idLoginLogout.setOnClickListener {
                AGLoginManager.with(this)
                    .callback(appPayLoginCallback)
                    .execute()
            }

            mBinding.idLoginLogout.visibility = View.VISIBLE
            mBinding.idDeviceInfo.visibility = View.GONE
        }
    }

    /**
     * Returns at once if app pay is now checked, since this QR order is no longer wanted.
     * Declining the terms dialog here finishes the whole activity, unlike the dialog in
     * payForOrder.
     */
    private fun showAndRefreshQRCodePay(detail: CourseSkuCodeDetail, remark: String, integral: Long) {
        if (mBinding.aviRadioAppPay.isChecked) {
            return
        }

        if (!mBinding.cbAgreeToTermsOfUse.isChecked) {
            // 提示先同意协议
            AGDialogPack.showYesOrNoDialog(
                this,
                R.drawable.icon_sigh,
                getString(R.string.dialog_pay_integral_title),
                String.format(
                    getString(R.string.dialog_pay_integral_desc),
                    integral,
                    integral / 1000.00
                ),
                getString(R.string.dialog_pay_agree_button),
                onSuccess = {
                    mBinding.cbAgreeToTermsOfUse.isChecked = true
                    showAndRefreshQRCodePay(detail, remark, integral)
                },
                onFail = { finish() }
            )
            return
        }



        // The panel stays hidden while the code is built and is shown at the end, so a stale code
        // is never visible next to the new listeners.
        mBinding.llQr.visibility = View.GONE

        showLoading()
        // The QR content is detail.courseSkuCode. The save listener does nothing when generation
        // returns null.
        val bitmap = QRCodeUtils.generateQRCode(detail.courseSkuCode)
        Glide.with(this)
            .load(bitmap)
            .placeholder(R.mipmap.ic_launcher)
            .error(R.mipmap.ic_launcher)
            .into(mBinding.ivQRCode)

        mBinding.tvSaveQr.setOnClickListener {
            if (bitmap != null) {
                BitmapUtil.saveImageToGallery(
                    this,
                    bitmap
                )
            }
        }


        // Rebuilding the activity clears every selection, and the new onResume reloads the points
        // total.
        mBinding.tvFinishPay.setOnClickListener {
            recreate()
        }
        dismissLoading()

        mBinding.llQr.visibility = View.VISIBLE
    }

    /**
     * Maps the checked package to its points; for example, aiRadio25 gives 5000, which payForOrder
     * prices at 5.0. Returns 0 when no package is checked.
     */
    private fun getCurrentIntegral(): Long {
        return if (mBinding.aiRadio2.isChecked) {
            1000
        } else if (mBinding.aiRadio25.isChecked) {
            5000
        } else if (mBinding.aiRadio3.isChecked) {
            15000
        } else if (mBinding.aiRadio4.isChecked) {
            50000
        } else {
            0
        }
    }

    /**
     * onResume calls this on every return, so old observers are removed first. Without that, each
     * resume would add another observer and initLogin would run once for each.
     */
    private fun initNetData() {
        val userLiveData = mAGUserViewModel.userLiveData
        userLiveData.removeObservers(this)
        userLiveData.observe(this, Observer {
            initLogin(it)

        })

        // On success the total is shown and saved through IntegralUtils; it!! throws if the reply
        // is null.
        mAGIntegralViewModel.merge2V2 {
            mAGIntegralViewModel.integralRank(
                onSuccess = {
                    mBinding.tvAIIntegral.text = it!!.total_fraction.toString()
                    IntegralUtils.saveIntegral(it.total_fraction)
                },
                onError = {
                    Toaster.show(it)
                }
            )
        }

    }

    override fun onResume() {
        super.onResume()
        // The user-info request is started before the observer is attached. LiveData delivers its
        // latest value to a new observer, so the header still updates.
        mAGUserViewModel.getUserInfo()
        initNetData()
        initNetWOrkData()

    }

    /**
     * Fetches network parameters on every resume and stores them through AnGuoParams.setParams.
     * Loading is dismissed on both success and failure.
     */
    private fun initNetWOrkData() {
        showLoading()
        mAGViewModel.getNetWorkParams(
            onSuccess = {
                dismissLoading()
                AnGuoParams.setParams(it)
            },
            onFailed = {
                dismissLoading()
                Toaster.show(it)
            }
        )
    }
}
