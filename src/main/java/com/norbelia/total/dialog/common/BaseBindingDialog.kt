/*
 * Base dialog that inflates its binding at construction, shows it in onCreate with a transparent,
 * wrap-content, centered window, then calls setupViews; window settings made in setupViews
 * override these defaults.
 */
package com.norbelia.total.dialog.common

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import androidx.viewbinding.ViewBinding

/**
 * ViewBinding版基类dialog
 *
 */
abstract class BaseBindingDialog<VB : ViewBinding>(context: Context) : Dialog(context) {

    // _binding 允许为空，为空时在 onCreate 中重新获取
    private var _binding: ViewBinding? = getViewBinding()
    /**
     * Usable from construction onward, so subclass setters can fill views before show(); it throws
     * only if the binding is null.
     */
    protected val mBinding
        get() = _binding ?: throw UninitializedPropertyAccessException("_binding")

    /**
     * Called from the field initializer while the base class is still being built, before subclass
     * fields are set, so overrides should rely only on the dialog's own context.
     */
    protected abstract fun getViewBinding(): ViewBinding

    protected abstract fun setupViews(context: Context)

    override fun onCreate(savedInstanceState: Bundle?) {
        // 不显示默认的标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE)


        if (_binding == null) {
            // 如果 _binding 为空，重新获取 ViewBinding
            _binding = getViewBinding()
        }
        // 设置视图为转换为 View 对象
        val view = _binding?.root ?: throw UninitializedPropertyAccessException("_binding")
        // The no-title feature is requested above because window features must be set before
        // setContentView.
        setContentView(view)

        window?.setBackgroundDrawableResource(android.R.color.transparent);
        val attributes = if (window == null) null else window!!.attributes
        if (attributes != null) {
            // 设置 Dialog 的宽度和高度
            attributes.width = WindowManager.LayoutParams.WRAP_CONTENT
        }
        if (attributes != null) {
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        if (attributes != null) {
            // 设置 Dialog 在屏幕中居中显示
            attributes.gravity = Gravity.CENTER
        }
        window?.attributes = attributes

        // 设置 Dialog 可以取消
        setCancelable(true)


        setupViews(context)
    }
}
