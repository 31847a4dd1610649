/*
 * Puts a subclass's column body under a top-right close icon whose click dismisses this sheet.
 */
package com.norbelia.total.bottomsheet.base

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.norbelia.total.bottomsheet.common.BottomSheetRightTopClose

open class AGComposeBottomRightCloseSheetDialog : AGComposeBottomSheetDialog() {

    open val bottomContent: @Composable (ColumnScope.() -> Unit) = { }

    /**
     * The getter runs on each read, so it picks up any bottomContent override from a subclass.
     */
    override val content: @Composable () -> Unit
        get() = {
            BottomSheetRightTopClose(
                bottomContent = { bottomContent() },
                onClickClose = { dismiss() }
            )
        }
}
