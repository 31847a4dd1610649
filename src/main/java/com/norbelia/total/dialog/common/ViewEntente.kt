/*
 * Click callback contract for the dialogs; only onAffirm must be implemented, as onCancel and
 * onSmallClick default to doing nothing.
 */
package com.norbelia.total.dialog.common

interface ViewEntente {

    /**
     * 点击监听
     */
    interface OnClickAction {
        /**
         * 确定按钮点击回调
         */
        fun onAffirm()

        /**
         * 取消按钮点击回调
         */
        fun onCancel() {

        }
        /**
         * 小字提示点击回调
         */
        fun onSmallClick() {


        }
    }

}
