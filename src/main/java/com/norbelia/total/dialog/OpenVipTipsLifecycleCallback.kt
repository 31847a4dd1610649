package com.norbelia.total.dialog

import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback
import com.norbelia.total.interfacee.OpenVipTipsDialogListener
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Lifecycle of the VIP/points unlock dialog: marks the view as created when it shows, and when it closes without
 * the unlock having run, tells the listener the user cancelled.
 */
class OpenVipTipsLifecycleCallback(
    private val actionExecuted: AtomicBoolean,
    private val viewCreated: AtomicBoolean,
    private val listener: OpenVipTipsDialogListener,
) : DialogLifecycleCallback<CustomDialog>() {

    override fun onShow(dialog: CustomDialog) {
        super.onShow(dialog)
        viewCreated.set(true)
    }

    override fun onDismiss(dialog: CustomDialog) {
        super.onDismiss(dialog)
        if (viewCreated.get() && !actionExecuted.get()) {
            listener.onCancel()
        }
    }
}
