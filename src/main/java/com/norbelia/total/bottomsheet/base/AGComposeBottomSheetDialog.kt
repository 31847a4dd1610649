package com.norbelia.total.bottomsheet.base

import android.app.Dialog
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentManager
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


    /**
     * Shows the sheet unless the manager can no longer take a transaction (state saved or destroyed) or a sheet with
     * this tag is already shown; returns whether it was shown.
     */
    fun showSafely(manager: FragmentManager, tag: String): Boolean {
        if (manager.isStateSaved || manager.isDestroyed || isAdded || manager.findFragmentByTag(tag) != null) return false
        show(manager, tag)
        return true
    }

    private fun initView(view: ComposeView) {
        view.setContent {
            content.invoke()
        }
    }
}
