// Stand-in for XPopup's OnConfirmListener (com.lxj.xpopup.interfaces): called when the confirm button is pressed.
package com.lxj.xpopup.interfaces

fun interface OnConfirmListener {
    fun onConfirm()
}
