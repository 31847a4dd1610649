package com.norbelia.total.bottomsheet.base

import android.app.Dialog
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import com.norbelia.total.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

open class AGComposeBottomSheetDialog : BottomSheetDialogFragment() {

    /**
     * Subclasses override this to supply the sheet's UI. It is read inside setContent, so the
     * override is used. The default shows nothing.
     */
    open val content: @Composable () -> Unit = { }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val view = ComposeView(requireContext())
        dialog.setContentView(view)
        initView(view)
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, before onCreateDialog builds the dialog, or the style is not
        // applied.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }


    private fun initView(view: ComposeView) {
        view.setContent {
            content.invoke()
        }
    }
}
