/*
 * Copies plain text to the system clipboard, with an optional long toast confirming the copy.
 */
package com.norbelia.total.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.norbelia.total.R
import com.hjq.toast.Toaster

object CopyTextUtils {

    /**
     * 复制文本到剪贴板
     *
     * @param string 需要复制的文本
     */
    fun copyTextToBoard(context: Context, string: String) {
        // Empty text returns early, so the current clipboard content is kept.
        if (string.isEmpty()) return
        val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The text is stored as the clip's only item, under the fixed label "label".
        cmb.setPrimaryClip(ClipData.newPlainText("label", string))
    }


    /**
     * 复制文本到剪贴板并且显示复制ok的toast
     * @param context Context
     * @param string String
     */
    fun copyTextToBoardAndShowOk(context: Context, string: String) {
        // This check repeats the empty test so that no copy_success toast appears when nothing was
        // copied.
        if (string.isEmpty()) return
        copyTextToBoard(context, string)
        Toaster.showLong(R.string.copy_success)

    }
}
