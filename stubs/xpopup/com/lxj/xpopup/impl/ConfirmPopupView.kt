// Stand-in for XPopup's ConfirmPopupView (com.lxj.xpopup.impl): a centred box with title, text and cancel/confirm
// buttons, built in code. Confirm calls the listener; either button closes the popup when autoDismiss is on.
package com.lxj.xpopup.impl

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.OnConfirmListener

class ConfirmPopupView(
    context: Context,
    private val titleText: CharSequence?,
    private val contentText: CharSequence?,
    private val confirmListener: OnConfirmListener?
) : BasePopupView(context) {

    override fun onCreate() {
        super.onCreate()
        val dp = resources.displayMetrics.density
        val pad = (20 * dp).toInt()
        val box = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            setPadding(pad, pad, pad, pad / 2)
        }
        box.addView(TextView(context).apply {
            text = titleText
            textSize = 18f
            setTextColor(Color.BLACK)
        })
        box.addView(TextView(context).apply {
            text = contentText
            setTextColor(Color.DKGRAY)
            setPadding(0, pad / 2, 0, pad / 2)
        })
        val buttons = LinearLayout(context).apply { gravity = Gravity.END }
        buttons.addView(Button(context).apply {
            setText(android.R.string.cancel)
            // Cancel only closes the popup in this stub; XPopup's ConfirmPopupView also calls the
            // OnCancelListener set with setListener before it dismisses.
            setOnClickListener { if (autoDismiss) dismiss() }
        })
        buttons.addView(Button(context).apply {
            setText(android.R.string.ok)
            setOnClickListener {
                confirmListener?.onConfirm()
                if (autoDismiss) dismiss()
            }
        })
        box.addView(buttons)
        addView(box, LayoutParams((300 * dp).toInt(), LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }
}
