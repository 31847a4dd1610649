/*
 * Callback contract for a VIP tips dialog; only onDoSomething and onOpenVipClick must be
 * implemented.
 */
package com.norbelia.total.interfacee

import com.norbelia.total.bean.UnLockFunctionMode
import com.norbelia.total.popup.PopupModel

interface OpenVipTipsDialogListener {

    fun onDoSomething()

    fun onCancel() {}

    /**
     * The default cost is 100 integral.
     */
    fun costIntegral(): Int {
        return 100
    }

    fun costIntegralMode(): UnLockFunctionMode {
        return UnLockFunctionMode.All
    }

    fun onInsufficientIntegral(myIntegral: Long, costIntegral: Int) {

    }

    fun onOpenVipClick()

    fun getPopupModel(): PopupModel = PopupModel.MOBILE

    fun getKeywords(): String = ""
}
