/*
 * Keeps at most one horizontal progress dialog, held in two shared fields. Showing a new one first
 * closes the old one, setProgress writes a 0–100 value into the current bar, and cancel closes the
 * dialog and forgets both fields.
 */
package com.norbelia.total.dialog.common

import android.app.AlertDialog
import android.content.Context
import android.widget.ProgressBar

/** One horizontal progress dialog at a time (the app download): show, update in percent, cancel. */
object HProgressDialogUtils {

    private var dialog: AlertDialog? = null
    private var bar: ProgressBar? = null

    fun showHorizontalProgressDialog(context: Context, title: String?, cancelable: Boolean) {
        // Clears any earlier dialog first, so its bar can no longer receive progress.
        cancel()
        // 20 dp in pixels, e.g. 40 px at density 2.
        val pad = (20 * context.resources.displayMetrics.density).toInt()
        val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply {
            max = 100
            setPadding(pad, pad, pad, pad)
        }
        bar = progressBar
        dialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setView(progressBar)
            .setCancelable(cancelable)
            .show()
    }

    fun setProgress(progress: Int) {
        // Does nothing when no dialog is held.
        bar?.progress = progress
    }

    fun cancel() {
        dialog?.takeIf { it.isShowing }?.dismiss()
        dialog = null
        bar = null
    }
}
