package com.norbelia.total.activity

import android.app.Activity
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

/**
 * Top bar of the debug page: a title and a back button that closes the hosting activity.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DebugActivityTopBar() {
    val context = LocalContext.current
    TopAppBar(
        title = { Text(text = "Debug") },
        navigationIcon = {
            IconButton(onClick = { (context as? Activity)?.finish() }) {
                Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
            }
        }
    )
}
