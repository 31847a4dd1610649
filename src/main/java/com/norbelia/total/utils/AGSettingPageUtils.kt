package com.norbelia.total.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.norbelia.total.R
import com.norbelia.total.activity.AGADSettingActivity
import com.norbelia.total.activity.AGAboutComposeActivity
import com.norbelia.total.activity.AGContactActivity
import com.norbelia.total.activity.AGFeedBackActivity
import com.norbelia.total.activity.AGLanguageComposeActivity
import com.norbelia.total.activity.AGMarketActivity
import com.norbelia.total.activity.AGMoreFunctionComposeActivity
import com.norbelia.total.activity.AGPersonalInformationActivity
import com.norbelia.total.activity.AGThemeComposeActivity
import com.norbelia.total.activity.VipOpenActivity
import com.norbelia.total.activity.integral.IntegralSystemActivity
import com.norbelia.total.common.ApiConstant
import com.norbelia.total.viewmodel.AGViewModel
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.kongzue.dialogx.util.TextInfo

object AGSettingPageUtils {

    fun openAbout(context: Activity) {
        val intent = Intent(context, AGAboutComposeActivity::class.java)
        // Unlike the other launchers here, a failed start is swallowed and printed rather than
        // thrown.
        startActivity_(context, intent)
    }


    /**
     * Unset text parameters still reach the feedback screen as "" extras, not as missing ones;
     * category defaults to the Chinese feedback label.
     */
    fun feedBack(
        context: Context,
        content: String = "",
        title: String = "",
        desc: String = "",
        contentHint: String = "",
        category: String = "意见反馈",
        isRequireImage: Boolean = false
    ) {
        // Arguments are positional and feedBackIntent's order is content, contentHint, title,
        // desc, which differs from feedBack's own parameter order; swapping two would mislabel
        // them silently.
        val intent = feedBackIntent(
            context,
            content,
            contentHint,
            title,
            desc,
            category,
            isRequireImage
        )
        context.startActivity(intent)
    }

    fun feedBackIntent(
        context: Context,
        content: String,
        contentHint: String,
        title: String,
        desc: String,
        category: String,
        isRequireImage: Boolean
    ): Intent {
        // All six extras are always set, so the receiving activity can read each key without a
        // presence check.
        val intent = Intent(context, AGFeedBackActivity::class.java)
        intent.putExtra("content", content)
        intent.putExtra("contentHint", contentHint)
        intent.putExtra("title", title)
        intent.putExtra("desc", desc)
        intent.putExtra("category", category)
        intent.putExtra("isRequireImage", isRequireImage)
        return intent
    }

    fun goMarket(context: Context, packageName: String = context.packageName) {
        try {
            // packageName is put into the query unencoded; the default is this app's own package.
            val uri = Uri.parse("market://details?id=$packageName")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // Needed because context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            Toaster.show(R.string.no_market)
            e.printStackTrace()
        }

    }


    fun shareMyApp(context: Activity) {
        // Argument order fixes the buttons: the third string is the OK (copy link) button, the
        // fourth the cancel (share) button and the fifth the other (Bluetooth) button, matching
        // the listeners below.
        val show = MessageDialog.show(
            context.getString(R.string.share_app),
            context.getString(R.string.scan_qr_code_to_download),
            context.getString(R.string.copy_down_url),
            context.getString(R.string.share_app),
            context.getString(R.string.bluetooth_send)
        )
        show.setCustomView(object : OnBindView<MessageDialog>(R.layout.dialog_custom_view) {
            override fun onBind(dialog: MessageDialog, v: View) {
                // The !! throws if dialog_custom_view has no qrCodeImageView.
                val qrCodeImageView = v.findViewById<ImageView>(R.id.qrCodeImageView)!!
                // The QR bitmap is generated from APP_SHARE_URL on each bind, not cached.
                val generateQRCode = QRCodeUtils.generateQRCode(ApiConstant.APP_SHARE_URL)
                qrCodeImageView.setImageBitmap(generateQRCode)
            }

        })
            .setButtonOrientation(LinearLayout.VERTICAL)
            .setOkButton { _, v: View ->
                // 复制下载链接
                CopyTextUtils.copyTextToBoard(context, ApiConstant.APP_SHARE_URL)
                Toaster.show(context.getString(R.string.copy_down_url_title))
                false
            }.setCancelButton { _, _ ->
                // 分享应用
                AGShareUtils.shareMyApp(context)
                false
            }.setOtherButton { _, _ ->

                AGShareUtils.shareAppViaBluetooth(context)
                false
            }.setOkTextInfo(TextInfo().setFontColor(Color.parseColor("#EB5545")).setBold(true))
    }


    /**
     * Returns true only when startActivity did not throw. A null context or intent gives false
     * without an attempt. ActivityNotFoundException, IllegalArgumentException and any other
     * Exception are each printed and give false.
     */
    fun startActivity_(context: Context?, intent: Intent?): Boolean {
        return if (context == null || intent == null) {
            // 当context或intent为空时，For safety,return false
            false
        } else try {
            context.startActivity(intent)
            true
        } catch (ignored: ActivityNotFoundException) {
            // 当没有Activity能处理此intent时,会抛出此异常
            ignored.printStackTrace()
            false
        } catch (ignored: IllegalArgumentException) {
            ignored.printStackTrace()
            false
        } catch (ignored: Exception) {
            ignored.printStackTrace()
            false
        }
    }

    /**
     * Opens the same screen as AGPageUtils.openVip, without startActivity_'s exception handling.
     */
    fun openVip(activity: Context) {
        val intent = Intent(activity, VipOpenActivity::class.java)
        activity.startActivity(intent)
    }

    fun openOrDownPackageName(
        activity: Activity,
        packageName: String,
        agViewModel: AGViewModel
    ) {
        // Pure delegation, so the network lookup and the dialogs are handled in AGMarketUtils.
        AGMarketUtils.openOrDownPackageName(activity, packageName, agViewModel)
    }

    fun openIntegral(activity: Context) {
        val intent = Intent(activity, IntegralSystemActivity::class.java)
        activity.startActivity(intent)
    }

    /** Gifts / points exchange. */
    fun gift(activity: Context) = openIntegral(activity)

    /** Customer service is the contact page. */
    fun openCustomerServices(activity: Context) = openContact(activity)

    fun openContact(activity: Context) {
        val intent = Intent(activity, AGContactActivity::class.java)
        activity.startActivity(intent)
    }

    fun openAdSetting(activity: Context) {
        val intent = Intent(activity, AGADSettingActivity::class.java)
        activity.startActivity(intent)
    }

    fun enterMoreFunction(activity: Context) {
        val intent = Intent(activity, AGMoreFunctionComposeActivity::class.java)
        activity.startActivity(intent)
    }

    fun market(activity: Context) {
        val intent = Intent(activity, AGMarketActivity::class.java)
        activity.startActivity(intent)
    }

    fun openLanguage(context: Context) {
        val intent = Intent(context, AGLanguageComposeActivity::class.java)
        context.startActivity(intent)
    }

    fun openTheme(activity: Context) {

        val intent = Intent(activity, AGThemeComposeActivity::class.java)
        activity.startActivity(intent)
    }

    fun openPersonInformation(content: Context) {
        val intent = Intent(content, AGPersonalInformationActivity::class.java)
        content.startActivity(intent)
    }
}
