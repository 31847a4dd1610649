/*
 * Wraps the login screen in the app theme and hands the view model, activity and success callback
 * unchanged to AGLoginScreen; this composable adds only theming and inset padding.
 */
package com.norbelia.total.activity.ui.screen

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.norbelia.total.activity.AGLoginActivity
import com.norbelia.total.ui.compose.AGLoginScreen
import com.norbelia.total.ui.compose.components.AGThemeCompose
import com.norbelia.total.viewmodel.AGThirtyViewModel

@Composable
fun AGMainLoginScreen(
    agThirtyViewModel: AGThirtyViewModel,
    activity: AGLoginActivity,
    onLoginSuccess: () -> Unit
) {
    AGThemeCompose {
        // The system-bar insets padding keeps the login content out from under the status and
        // navigation bars.
        AGLoginScreen(
            agThirtyViewModel = agThirtyViewModel,
            modifier = Modifier
                .windowInsetsPadding(WindowInsets.systemBars),
            activity = activity,
            onLoginSuccess = onLoginSuccess
        )
    }
}
