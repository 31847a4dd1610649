package com.norbelia.total.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import com.norbelia.total.tracker.AppTracker

/** Reports a Compose page to AppTracker: enter when it joins the composition, leave when it leaves. */
@Composable
fun AGTrackScreen(screenKey: String, title: String) {
    DisposableEffect(screenKey) {
        AppTracker.trackPageEnter(screenKey, title)
        onDispose { AppTracker.trackPageLeave(screenKey, title) }
    }
}
