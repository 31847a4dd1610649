/*
 * Builds the app's main screen shell in Jetpack Compose: a themed Scaffold whose top bar shows a
 * caller's title, then built-in action buttons, then any caller actions, and below it a column
 * holding the caller's content. The second overload supplies the app name as its title and
 * delegates to the first. Both require the composition's context to be a FragmentActivity, because
 * the button handlers pass that activity to the page utilities.
 */
package com.norbelia.total.ui.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CardGiftcard
import androidx.compose.material.icons.filled.Diamond
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import com.norbelia.total.AnGuo
import com.norbelia.total.R
import com.norbelia.total.compose.AGTrackScreen
import com.norbelia.total.utils.AGPageUtils
import com.norbelia.total.utils.AGSettingPageUtils
import com.norbelia.total.utils.DeviceUtils

/**
 * AG主页面
 * @param content ColumnScope
 */
@Composable
fun AGMainScreen(content: @Composable ColumnScope.() -> Unit,
                 title: @Composable () -> Unit = {},
                 floatingActionButton: @Composable () -> Unit = {},
                 actions: @Composable (RowScope.() -> Unit) = {}
) {
    // Reports the screen to AGTrackScreen under a fixed key and label. Both overloads end up here,
    // so they share one identity.
    AGTrackScreen("MainScreen", "首页大厅")

    // The cast throws ClassCastException if the context is not a FragmentActivity, for example a
    // context wrapper. The click lambdas below capture this activity.
    val activity = LocalContext.current as FragmentActivity

    AGThemeCompose {


        val isLightTheme = MaterialTheme.colors.isLight

        // In a light theme the bar uses primary with onPrimary content. In a dark theme it uses
        // surface with onSurface content.
        val appBarContainerColor = if(isLightTheme){
            MaterialTheme.colors.primary
        }else{
            MaterialTheme.colors.surface
        }
        val appBarContentColor = if(isLightTheme){
            MaterialTheme.colors.onPrimary
        }else{
            MaterialTheme.colors.onSurface
        }
        val scaffoldContainerColor = MaterialTheme.colors.background

        // Padding by the system bars here consumes those insets for everything inside. The later
        // statusBars and navigationBars paddings then resolve to zero rather than doubling the
        // gap.
        Scaffold(
            modifier = Modifier
                .windowInsetsPadding(WindowInsets.systemBars),
            backgroundColor = scaffoldContainerColor,
            topBar = {

                Surface(
                    color = appBarContainerColor,
                    elevation = 4.dp) {
                    // The bar is transparent with zero elevation, so the enclosing Surface
                    // supplies both the fill color and the 4dp shadow. contentColor tints the
                    // material title and icons.
                    TopAppBar(
                        modifier = Modifier
                            .windowInsetsPadding(WindowInsets.statusBars),
                        backgroundColor = Color.Transparent,
                        contentColor = appBarContentColor,
                        title = {
                            CompositionLocalProvider(LocalContentColor provides appBarContentColor) {
                                // The provider sets the material3 LocalContentColor, which
                                // contentColor on this material TopAppBar does not cover.
                                // Material3 components inside the title then pick up the same bar
                                // color.
                                title()
                            }
                        },
                        navigationIcon = null,
                        elevation = 0.dp,
                        actions = {
                            CompositionLocalProvider(LocalContentColor provides appBarContentColor) {
                                // The VIP button appears only while AnGuo.isShowVip() is true at
                                // composition. Tapping it opens the VIP page with the host
                                // activity.
                                if (AnGuo.isShowVip()) {
                                    IconButton(onClick = {
                                        AGSettingPageUtils.openVip(activity)
                                    }) {
                                        Icon(
                                            imageVector = Icons.Default.Diamond,
                                            contentDescription = stringResource(id = R.string.agmob_vip)
                                        )
                                    }
                                }

                                // The AI button follows the same rule through isShowAi. Its icon
                                // is a drawable resource rather than a vector from Icons.
                                if (AnGuo.isShowAi()) {
                                    IconButton(onClick = {
                                        AGPageUtils.openAI(activity)
                                    }) {
                                        Icon(
                                            painter = painterResource(id = R.drawable.ic_ai),
                                            contentDescription = stringResource(id =R .string.agmob_ai_assistant)
                                        )
                                    }
                                }

                                // The donation and about buttons are always shown, so the bar
                                // holds two to four built-in icons before any caller actions.
                                IconButton(onClick = {
                                    AGSettingPageUtils.gift(activity)
                                }) {
                                    Icon(
                                        imageVector = Icons.Default.CardGiftcard,
                                        contentDescription = stringResource(id = R.string.agmob_make_a_donation)
                                    )
                                }

                                IconButton(onClick = {
                                    AGSettingPageUtils.openAbout(activity)
                                }) {
                                    Icon(
                                        imageVector = Icons.Default.Info,
                                        contentDescription = stringResource(id = R.string.agmob_about)
                                    )
                                }
                                // Caller actions run in the actions slot's RowScope, so they sit
                                // after the built-in icons and inherit the provided content color.
                                actions.invoke(this)
                            }
                        }
                    )
                }

            },
            floatingActionButton = floatingActionButton,
        ) { padding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .windowInsetsPadding(WindowInsets.navigationBars),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The body fills the space left after the Scaffold's inner padding, which includes
                // the top bar height. It stacks the caller's content from the top start.
                content()
            }
        }
    }
}


/**
 * Convenience overload without title or actions. The title is the app name in bold 20sp, colored
 * with the content color the top bar provides.
 */
@Composable
fun AGMainScreen(
    content: @Composable ColumnScope.() -> Unit,
    floatingActionButton: @Composable () -> Unit = {}
){
    // The context is read only to look up the app name.
    val context = LocalContext.current

    // Actions keep their empty default here, so only the built-in buttons appear.
    AGMainScreen(
        content = content,
        title = {
            Text(
                text = DeviceUtils.getAppName(context),
                style = TextStyle(
                    color = Color.Unspecified,
                    fontWeight = FontWeight.Bold,
                    fontSize = 20.sp
                ),
                textAlign = TextAlign.Center,
            )
        },
        floatingActionButton= floatingActionButton
    )
}
