/*
 * Holds one shared composable block that draws the cancel string at 15 sp. Its RowScope receiver
 * lets it fill the content slot of a row-based container such as a button.
 */
package com.norbelia.total.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.norbelia.total.R

object `ComposableSingletons$AGAccountQRCodeDialogKt` {
    // Label of the cancel button
    internal val `lambda$1058172405`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.cancel),
            fontSize = 15.sp,
        )
    }
}
