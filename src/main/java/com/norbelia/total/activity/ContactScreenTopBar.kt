/*
 * Draws a centered top app bar with a fixed Chinese title, a back arrow on the left and an edit
 * icon on the right. The caller supplies both click handlers, so navigation and feedback handling
 * stay outside this composable.
 */
package com.norbelia.total.activity

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ContactScreenTopBar(
    onBackClick: () -> Unit,
    onFeedbackClick: () -> Unit,
) {
    CenterAlignedTopAppBar(
        title = {
            Text(text = "联系我们")
        },
        navigationIcon = {
            IconButton(onClick = onBackClick) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = null,
                )
            }
        },
        actions = {
            IconButton(onClick = onFeedbackClick) {
                // The edit icon is the button wired to onFeedbackClick.
                Icon(
                    imageVector = Icons.Filled.Edit,
                    contentDescription = null,
                )
            }
        },
    )
}
