/*
 * Holds a composable RowScope lambda that draws a single row with the agree_and_enter string in
 * white text.
 */
package com.norbelia.total.utils

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.norbelia.total.R

internal val lambda1: @Composable RowScope.() -> Unit = {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The row starts at the leading edge and centres the text vertically, so the label sits
        // beside whatever content precedes it in the enclosing row.
        Text(text = stringResource(R.string.agree_and_enter), color = Color.White)
    }
}
