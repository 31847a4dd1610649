/*
 * Shows one of four views of a load inside a full-width, padded, centered column: a spinner with a
 * refreshing label, the caller's content on success, a failure message with a retry button, or the
 * caller's tip with a button in any other case. Both buttons call the same onClickRefresh, so the
 * caller owns the retry logic and updates refreshState.
 */
package com.norbelia.total.activity.ui.weight

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.norbelia.total.R
import com.norbelia.total.bean.RefreshState
import com.norbelia.total.ui.SizeBox

@Composable
fun AGRefresh(
    refreshTips: String,
    refreshState: RefreshState,
    onClickRefresh: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
    modifier: Modifier = Modifier,
) {


    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

        // isRefreshing is tested first, so the spinner shows even when isSuccess still holds an
        // earlier true or false, and content appears only once refreshing has ended.
        if (refreshState.isRefreshing) {
            CircularProgressIndicator()
            Text(text = stringResource(R.string.refreshing))
        } else if (refreshState.isSuccess == true) {
            content()
        } else if (refreshState.isSuccess == false) {
            Text(text = stringResource(R.string.refresh_failed))
            Button(onClick = onClickRefresh) {
                refreshFailedButtonContent()
            }
        } else {
            // Reached when isRefreshing is false and isSuccess is null, since the branches above
            // compare it explicitly with true and false.
            Text(
                text = refreshTips,
                style = MaterialTheme.typography.subtitle1
            )
            SizeBox(10)
            Button(onClick = onClickRefresh) {
                refreshButtonContent()
            }

        }
    }
}
