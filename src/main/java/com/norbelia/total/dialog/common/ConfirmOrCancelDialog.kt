/*
 * Two-button prompt with an icon, title, description, confirm, cancel and a small-text view, each
 * click forwarding to an optional ViewEntente.OnClickAction and then dismissing. The chainable
 * setters write straight into the binding, which exists from construction, so they can be called
 * before show(). Unlike the base default, back press and outside touch do not close it, so one of
 * the three views must be tapped.
 */
package com.norbelia.total.dialog.common

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.annotation.DrawableRes
import com.norbelia.total.R
import com.norbelia.total.databinding.DialogConfirmOrCancelBinding
import com.norbelia.total.utils.SVGUtils

class ConfirmOrCancelDialog(private val mContext: Context) :
    BaseBindingDialog<DialogConfirmOrCancelBinding>(mContext) {

    private var mAction: ViewEntente.OnClickAction? = null


    override fun getViewBinding(): DialogConfirmOrCancelBinding {
        return DialogConfirmOrCancelBinding.inflate(LayoutInflater.from(context))
    }

    override fun setupViews(context: Context) {
        val attributes = if (window == null) null else window!!.attributes
        val displayMetrics = context.applicationContext.resources.displayMetrics
        if (attributes != null) {
            // Three quarters of the screen width, e.g. 720 px gives 540 px, overriding the base
            // wrap-content width.
            attributes.width = displayMetrics.widthPixels * 3 / 4
        }
        if (attributes != null) {
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        if (attributes != null) {
            attributes.gravity = Gravity.CENTER
        }
        window?.attributes = attributes
        // Overrides the base setCancelable(true); together with setForce(true), only the confirm
        // view and the small-text view can close the dialog.
        setCancelable(false)

        (mBinding as DialogConfirmOrCancelBinding).tvAffirm.setOnClickListener {
            if (mAction != null) {
                mAction!!.onAffirm()
            }
            dismiss()
        }
        (mBinding as DialogConfirmOrCancelBinding).tvCancel.setOnClickListener {
            if (mAction != null) {
                mAction!!.onCancel()
            }
            dismiss()
        }
        (mBinding as DialogConfirmOrCancelBinding).tvTipSamll.setOnClickListener {
            if (mAction != null) {
                mAction!!.onSmallClick()
            }
            // Each of the three views dismisses after its callback, even when no listener is set.
            dismiss()
        }


    }

    /**
     * 设置对话框提示图标
     *
     * @param id                图标资源id
     * @return ConfirmOrCancelDialog
     */
    fun setTipIcon(@DrawableRes id: Int): ConfirmOrCancelDialog {
        // Only this icon gets its background set to the transparent color; other icons keep the
        // background from the layout.
        if (id == R.drawable.icon_sigh) {
            (mBinding as DialogConfirmOrCancelBinding).ivTipIcon.setBackgroundColor(
                mContext.resources.getColor(R.color.transparent)
            )
        }
        (mBinding as DialogConfirmOrCancelBinding).ivTipIcon.setImageDrawable(mContext.getDrawable(id))
        // If SVGUtils returns a drawable tinted with the main color, it replaces the plain one
        // just set; on null the untinted drawable stays.
        SVGUtils.setSVGColor(mContext, id, R.color.color_main)?.let {
            (mBinding as DialogConfirmOrCancelBinding).ivTipIcon.setImageDrawable(it )
        }

        return this
    }

    /**
     * 设置对话框标题
     *
     * @param title             标题
     * @return ConfirmOrCancelDialog
     */
    fun setMyTitle(title: String): ConfirmOrCancelDialog {
        (mBinding as DialogConfirmOrCancelBinding).tvTipTitle.text = title
        (mBinding as DialogConfirmOrCancelBinding).tvTipTitle.visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
        return this
    }

    /**
     * 设置对话框内容
     *
     * @param connect           描述内容
     * @return ConfirmOrCancelDialog
     */
    fun setContent(connect: String): ConfirmOrCancelDialog {
        (mBinding as DialogConfirmOrCancelBinding).tvTipDesc.text = connect
        (mBinding as DialogConfirmOrCancelBinding).tvTipDesc.visibility = if (connect.isEmpty()) View.GONE else View.VISIBLE
        return this
    }

    /**
     * 设置确认按钮文本
     *
     * @param affirm            确定按钮文本
     * @return ConfirmOrCancelDialog
     */
    fun setAffirm(affirm: String): ConfirmOrCancelDialog {
        (mBinding as DialogConfirmOrCancelBinding).tvAffirm.text = affirm
        return this
    }

    /**
     * 设置取消按钮文本
     *
     * @param cancel            取消按钮文本
     * @return ConfirmOrCancelDialog
     */
    fun setCancel(cancel: String): ConfirmOrCancelDialog {
        (mBinding as DialogConfirmOrCancelBinding).tvCancel.text = cancel
        return this
    }

    /**
     * 是否强制确认
     *
     * @param force             是否强制确认
     * @return ConfirmOrCancelDialog
     */
    fun setForce(force: Boolean): ConfirmOrCancelDialog {
        (mBinding as DialogConfirmOrCancelBinding).tvCancel.visibility = if (force) View.GONE else View.VISIBLE
        // True hides the cancel view, so the user must confirm or tap the small text, since the
        // dialog is not cancellable.
        return this
    }

    /**
     * 取消与确认的监听
     *
     * @param mAction           监听器
     * @return ConfirmOrCancelDialog
     */
    fun setOnActionListener(mAction: ViewEntente.OnClickAction?): ConfirmOrCancelDialog {
        // Null is accepted, in which case clicks only dismiss; a later call replaces any earlier
        // listener.
        this.mAction = mAction
        return this
    }


}
