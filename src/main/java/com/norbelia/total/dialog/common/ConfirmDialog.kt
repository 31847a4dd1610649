/*
 * Single-button confirm dialog: the affirm view runs the optional onAffirm callback and then
 * closes the dialog, which can also be cancelled by back press or outside touch.
 */
package com.norbelia.total.dialog.common

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import com.norbelia.total.databinding.DialogConfirmBinding

class ConfirmDialog(context: Context) : BaseBindingDialog<DialogConfirmBinding>(context) {
    private var mAction: ViewEntente.OnClickAction? = null


    override fun getViewBinding(): DialogConfirmBinding {
        return DialogConfirmBinding.inflate(LayoutInflater.from(context))
    }

    override fun setupViews(context: Context) {
        val attributes = if (window == null) null else window!!.attributes
        val displayMetrics = context.applicationContext.resources.displayMetrics
        if (attributes != null) {
            // Three quarters of the screen width, e.g. 1080 px gives 810 px; this replaces the
            // base wrap-content width because setupViews runs after it.
            attributes.width = displayMetrics.widthPixels * 3 / 4
        }
        if (attributes != null) {
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        if (attributes != null) {
            attributes.gravity = Gravity.CENTER
        }
        window?.attributes = attributes
        setCancelable(true)


        (mBinding as DialogConfirmBinding).tvAffirm.setOnClickListener {
            if (mAction != null) {
                mAction!!.onAffirm()
            }
            // Dismisses whether or not a listener is set.
            dismiss()
        }

    }


}
