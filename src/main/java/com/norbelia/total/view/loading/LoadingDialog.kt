/*
 * Shows a modal loading dialog that is configured through the nested fluent builder. Callers chain
 * setters on Build and then call build(), which creates the dialog with the LoadingDialog style.
 * None of the options take effect until onCreate runs on the first show. At that point onCreate
 * reads the builder's fields once, so later changes to Build do not reach a dialog that has
 * already been created.
 */
package com.norbelia.total.view.loading

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import com.norbelia.total.R
import com.norbelia.total.utils.StatusBarUtil
import com.wang.avi.AVLoadingIndicatorView
import com.wang.avi.Indicator

/**
 * 基于 AlertDialog 构建的加载弹窗
 */
class LoadingDialog(private val build: Build, themeResId: Int) :
    AlertDialog(build.context, themeResId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The indicator and text lookups below rely on this layout already being set, so this call
        // must come first.
        setContentView(R.layout.loading_dialog_layout)
        // 触摸外部不取消
        setCanceledOnTouchOutside(false)
        // 设置后退键添加是否不能退出
        setCancelable(build.cancelable)
        // 设置 loading 样式
        build.indicator?.let {
            findViewById<AVLoadingIndicatorView>(R.id.loading_dialog_indicator).setIndicator(it)
        }
        // 设置显示文字
        if (build.showText) {
            findViewById<TextView>(R.id.loading_dialog_text).apply {
                visibility = View.VISIBLE
                // If the text is null or empty, the label is still made visible but keeps whatever
                // text the layout defines.
                if (!build.loadingText.isNullOrEmpty()) {
                    text = build.loadingText
                }
            }
        }

        StatusBarUtil.darkMode(window, Color.WHITE, 0.0f)
    }

    /**
     * All fields are public and mutable. By default the dialog is cancelable by the back key, uses
     * the layout's own indicator, and shows the label.
     */
    class Build(var context: Context) {

        var cancelable = true

        var indicator: Indicator? = null

        var showText = true // 显示文字

        var loadingText: String? = null

        fun loadingText(text: String?): Build {
            loadingText = text
            return this
        }

        /**
         * The resource is resolved right away through the builder's context, so the stored text is
         * fixed at the time of this call.
         */
        fun loadingText(@StringRes id: Int): Build {
            return loadingText(context.getString(id))
        }

        fun showText(showText: Boolean): Build {
            this.showText = showText
            return this
        }

        fun indicator(style: Indicator?): Build {
            this.indicator = style
            return this
        }

        fun cancelable(cancelable: Boolean): Build {
            this.cancelable = cancelable
            return this
        }

        /**
         * Each call creates a new dialog, and every dialog created this way shares this same
         * builder instance.
         */
        fun build(): LoadingDialog {
            return LoadingDialog(
                this,
                R.style.LoadingDialog
            )
        }
    }
}
