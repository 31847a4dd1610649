package com.norbelia.total.activity.ui.weight

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.norbelia.total.R

/** Label of the first refresh button of AGRefresh. */
@Composable
fun RowScope.refreshButtonContent() {
    Text(text = stringResource(R.string.refresh))
}

/** Label of the refresh button shown after a failed refresh. */
@Composable
fun RowScope.refreshFailedButtonContent() {
    Text(text = stringResource(R.string.retry))
}
