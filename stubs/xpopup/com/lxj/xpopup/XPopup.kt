// Stand-in for XPopup (com.lxj.xpopup): the builder's options and asCustom/asConfirm as the app calls them. Popups are
// shown as a view over the activity's window (the "view mode" the app asks for), see BasePopupView.
package com.lxj.xpopup

import android.content.Context
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.ConfirmPopupView
import com.lxj.xpopup.interfaces.OnConfirmListener

class XPopup {
    class Builder(private val context: Context) {
        private var autoDismiss = true
        private var dismissOnBackPressed = true
        private var dismissOnTouchOutside = true
        private var hasShadowBg = true

        /** Whether the confirm/cancel buttons also close the popup. */
        fun autoDismiss(autoDismiss: Boolean): Builder = apply { this.autoDismiss = autoDismiss }

        fun dismissOnBackPressed(dismiss: Boolean): Builder = apply { dismissOnBackPressed = dismiss }

        fun dismissOnTouchOutside(dismiss: Boolean): Builder = apply { dismissOnTouchOutside = dismiss }

        fun hasShadowBg(hasShadowBg: Boolean): Builder = apply { this.hasShadowBg = hasShadowBg }

        /** Every popup of this stand-in is a view over the activity's window, so there is nothing to choose. */
        fun isViewMode(viewMode: Boolean): Builder = this

        fun asCustom(popupView: BasePopupView): BasePopupView = popupView.also {
            it.autoDismiss = autoDismiss
            it.dismissOnBackPressed = dismissOnBackPressed
            it.dismissOnTouchOutside = dismissOnTouchOutside
            it.hasShadowBg = hasShadowBg
        }

        fun asConfirm(title: CharSequence?, content: CharSequence?, confirmListener: OnConfirmListener?): ConfirmPopupView =
            asCustom(ConfirmPopupView(context, title, content, confirmListener)) as ConfirmPopupView
    }
}
