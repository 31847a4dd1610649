/*
 * Builds and shows a ConfirmOrCancelDialog through one fluent chain: icon, title, content, button
 * labels, then a listener, ending in show(). The single-button variants add setForce(true) and
 * never set a cancel label, while the two-button variants set both labels. Each pair of overloads
 * differs only in how the caller reacts: either an OnClickAction object is passed straight on, or
 * lambdas are wrapped into one before the chain runs.
 */
package com.norbelia.total.dialog

import android.content.Context
import com.norbelia.total.R
import com.norbelia.total.dialog.common.ConfirmOrCancelDialog
import com.norbelia.total.dialog.common.ViewEntente.OnClickAction

object AGDialogPack {


    /**
     * The default label is read from the context's resources on each call. With no action argument
     * this overload is chosen, because the lambda overload has no default for click.
     */
    fun showYesDialog(
        context: Context,
        icon: Int = R.drawable.icon_sigh,
        title: String = "",
        text: String = "",
        affirmText: String = context.getString(R.string.ui_ok),
        action: OnClickAction? = null,
    ) {
        ConfirmOrCancelDialog(context)
            .setTipIcon(icon)
            .setMyTitle(title)
            .setContent(text)
            .setAffirm(affirmText)
            .setForce(true)
            .setOnActionListener(action)
            .show()
    }

    /**
     * A trailing lambda selects this overload. Only onAffirm is wired, so no other button event
     * reaches the caller.
     */
    fun showYesDialog(
        context: Context,
        icon: Int = R.drawable.icon_sigh,
        title: String = "",
        text: String = "",
        affirmText: String = context.getString(R.string.ui_ok),
        click:() -> Unit,
    ) {
        ConfirmOrCancelDialog(context)
            .setTipIcon(icon)
            .setMyTitle(title)
            .setContent(text)
            .setAffirm(affirmText)
            .setForce(true)
            .setOnActionListener(object : OnClickAction {
                override fun onAffirm() {
                    click()
                }
            })
            .show()
    }


    fun showYesOrNoDialog(
        context: Context,
        icon: Int = R.drawable.icon_sigh,
        title: String = "",
        content: String = "",
        affirmText: String = context.getString(R.string.ui_ok),
        cancelText: String = context.getString(R.string.ui_cancel),
        action: OnClickAction? = null,
    ) {
        ConfirmOrCancelDialog(context)
            .setTipIcon(icon)
            .setMyTitle(title)
            .setContent(content)
            .setAffirm(affirmText)
            .setCancel(cancelText)
            .setOnActionListener(action)
            .show()
    }

    /**
     * A single trailing lambda binds to onFail, the last parameter, not to onSuccess, so pass
     * onSuccess by name to react to the affirm button.
     */
    fun showYesOrNoDialog(
        context: Context,
        icon: Int = R.drawable.icon_sigh,
        title: String = "",
        content: String = "",
        affirmText: String = context.getString(R.string.ui_ok),
        cancelText: String = context.getString(R.string.ui_cancel),
        onSuccess: () -> Unit = {},
        onFail: () -> Unit = {},
    ) {
        val onClickAction = object : OnClickAction {
            override fun onAffirm() {
                onSuccess()
            }

            override fun onCancel() {
                onFail()
            }

        }
        ConfirmOrCancelDialog(context)
            .setTipIcon(icon)
            .setMyTitle(title)
            .setContent(content)
            .setAffirm(affirmText)
            .setCancel(cancelText)
            .setOnActionListener(onClickAction)
            .show()
    }
}
