package com.norbelia.total.dialog

import com.kongzue.dialogx.dialogs.CustomDialog

/** What AGDialogXUtils hands back for a DialogX dialog it built: the dialog, and a way to close it. */
class DialogXWrapper(val dialog: CustomDialog) {

    fun dismiss() {
        dialog.dismiss()
    }
}
