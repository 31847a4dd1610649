/*
 * Shows app-specific confirmation prompts for account deletion, points, VIP exchange, withdrawal,
 * exit and file deletion. Most delegate to AGDialogPack.showYesOrNoDialog, passing the formatted
 * message as the title argument and an OnClickAction whose onAffirm runs the caller's work. None
 * of them override onCancel. Account deletion instead uses a DialogX InputDialog that requires
 * typed confirmation outside debug mode.
 */
package com.norbelia.total.dialog

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.norbelia.total.AGBase
import com.norbelia.total.R
import com.norbelia.total.activity.integral.IntegralActivity
import com.norbelia.total.dialog.common.ViewEntente.OnClickAction
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.InputDialog

object AGDialogUtils {

    /**
     * The message is delete_account_desc with the delete_account label substituted into it. That
     * same label is the exact text the user must type, and the comparison is case-sensitive and
     * untrimmed.
     */
    fun deleteAccount(context: Context, onConfirm: () -> Unit) {
        InputDialog.build()
            .setTitle(context.getString(R.string.delete_account))
            .setMessage(
                String.format(
                    context.getString(R.string.delete_account_desc),
                    context.getString(R.string.delete_account)
                )
            )
            .setOkButton(
                context.getString(R.string.ok)
            ) { baseDialog, v ->
                // In debug mode the typed confirmation is not required
                if (AGBase.mDebug) {
                    onConfirm()
                    baseDialog.dismiss()
                } else {
                    if (baseDialog.inputText == context.getString(R.string.delete_account)) {
                        onConfirm()
                        baseDialog.dismiss()
                    } else {
                        Toaster.show(context.getString(R.string.please_input_again))
                        // Returning true keeps the dialog open after a mismatch so the user can
                        // retype. The matching paths dismiss explicitly and then return false.
                        return@setOkButton true
                    }
                }
                false
            }

            .setCancelButton(context.getString(R.string.cancel))
            .show()
    }

    /**
     * The integral count is formatted into the title, and affirming opens IntegralActivity from
     * the given context.
     */
    fun showIntegralNotEnoughDialog(context: Context, integral: Long) {
        AGDialogPack.showYesOrNoDialog(
            context,
            R.drawable.icon_sigh,
            context.resources.getString(R.string.point_not_enough_integral)
                .format(integral),
            action = object : OnClickAction {
                override fun onAffirm() {
                    context.startActivity(Intent(context, IntegralActivity::class.java))
                }
            })
    }

    fun showIntegralExchangeVip(
        context: Context,
        integral: Long,
        goodsName: String,
        onConfirm: () -> Unit
    ) {
        // Both values are handed to format as strings in this order, so 500 and a goods name
        // become the arguments "500" and that name.
        AGDialogPack.showYesOrNoDialog(
            context,
            R.drawable.icon_sigh,
            context.resources.getString(R.string.integral_exchange_vip)
                .format(*arrayOf(integral.toString(), goodsName)),
            action = object : OnClickAction {
                override fun onAffirm() {
                    onConfirm()
                }
            })
    }

    /**
     * The placeholders in sure_to_with_draw must accept an Int and then a Float, or String.format
     * throws. with_draw_tips fills the content.
     */
    fun withDrawDialog(context: Context, points: Int, money: Float, onConfirm: () -> Unit) {
        AGDialogPack.showYesOrNoDialog(
            context,
            R.drawable.icon_what,
            context.resources.getString(R.string.sure_to_with_draw)
                .format(
                   points,
                    money,
                ),
            context.resources.getString(R.string.with_draw_tips),
            action = object : OnClickAction {
                override fun onAffirm() {
                    onConfirm()
                }
            })
    }

    fun showConfirmExit(context: FragmentActivity, needConfirm: Boolean, hasImage: Boolean, onConfirm: () -> Unit) {
        // When no confirmation is needed, the action runs at once and no dialog is built.
        if (!needConfirm) {
            onConfirm()
            return
        }
        // hasImage chooses whether the title warns about a non-empty image or about non-empty
        // content.
        AGDialogPack.showYesOrNoDialog(
            context,
            R.drawable.icon_sigh,
            (if (hasImage) context.getString(R.string.check_img_not_empty) else context.getString(
                R.string.check_content_not_empty
            )),
            action = object : OnClickAction {
                override fun onAffirm() {
                    onConfirm()
                }
            })
    }

    fun showConfirmDelete(context: FragmentActivity,  onConfirm: () -> Unit) {

        AGDialogPack.showYesOrNoDialog(
            context,
            R.drawable.icon_sigh,
            context.getString(R.string.delete_files_tips),
            action = object : OnClickAction {
                override fun onAffirm() {
                    onConfirm()
                }
            })
    }
}
