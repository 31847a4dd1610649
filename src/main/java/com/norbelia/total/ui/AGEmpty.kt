package com.norbelia.total.ui

import androidx.compose.runtime.Composable
import com.norbelia.total.compose.base.AGEmptyListFull

/** The empty-state placeholder of a screen that has nothing to show (yet). */
@Composable
fun AGEmpty() {
    AGEmptyListFull()
}
