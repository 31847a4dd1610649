/*
 * Shows two XPopup custom popups over a FragmentActivity, both in view mode with a shadowed
 * background, differing only in how they may be dismissed.
 */
package com.norbelia.total.dialog

import androidx.fragment.app.FragmentActivity
import com.norbelia.total.bean.LoginCallback
import com.norbelia.total.interfacee.OpenVipTipsDialogListener
import com.norbelia.total.popup.ExitPopupWindow
import com.norbelia.total.popup.OpenVipTipsPopupWindows
import com.lxj.xpopup.XPopup

object AGPopupUtils {

    fun exitPop(activity: FragmentActivity) {
        // Back presses and outside taps are ignored and auto-dismiss is off, so none of these
        // settings close the exit popup.
        XPopup.Builder(activity)
            .autoDismiss(false)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasShadowBg(true)
            .isViewMode(true)
            .asCustom(ExitPopupWindow(activity))
            .show();
    }

    fun showOpenVipTipsPopUpWindows(
        activity: FragmentActivity,
        listener: OpenVipTipsDialogListener,
        costIntegralSubject: String,
        callback: LoginCallback?
    ) {
        // Back presses, outside taps and auto-dismiss all close this popup. The nullable callback
        // is handed to the popup as given.
        XPopup.Builder(activity)
            .autoDismiss(true)
            .dismissOnBackPressed(true)
            .dismissOnTouchOutside(true)
            .hasShadowBg(true)
            .autoDismiss(true)
            .dismissOnBackPressed(true)
            .isViewMode(true)
            .asCustom(OpenVipTipsPopupWindows(activity, listener, costIntegralSubject, callback))
            .show();
    }
}
