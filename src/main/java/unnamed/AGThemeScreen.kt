/*
 * Shows the theme settings screen: a back-bar layout with an info action and a five-column grid of
 * selectable themes over a vertical gradient of the current theme colors. Tapping a theme goes
 * through AGVipUtils.vipFunction with the hosting activity. When the theme is applied, it is
 * written to the shared themeTypeState and its enum ordinal is saved in the default MMKV store.
 * The view model only supplies the list of themes.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.List
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import com.norbelia.total.R
import com.norbelia.total.activity.AGThemeComposeActivity
import com.norbelia.total.activity.ui.item.ThemeItem
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.LoginCallback
import com.norbelia.total.bean.LoginFailedStatus
import com.norbelia.total.dialog.AGDialogPack
import com.norbelia.total.ui.compose.AGBack
import com.norbelia.total.ui.themeTypeState
import com.norbelia.total.utils.AGVipUtils
import com.norbelia.total.viewmodel.ThemeViewModel
import com.tencent.mmkv.MMKV

@Composable
fun AGThemeScreen(viewModel: ThemeViewModel
                  , agThemeComposeActivity: AGThemeComposeActivity
) {

    // LocalContext.current can only be read during composition, so the context is captured here
    // for use inside the non-composable click lambdas below.
    val context = LocalContext.current
    // The actions slot holds an info button that opens a description dialog.
    AGBack(titleRes = R.string.theme_settings,
        actions = {
            IconButton(onClick = {

                val pages = context.getString(R.string.theme_ground_desc)
                val agUpdateDesc = context.getString(R.string.theme_settings_desc)
                AGDialogPack.showYesDialog(context, title = pages, text = agUpdateDesc)
            }) {
                Icon(
                    imageVector = Icons.Filled.List,
                    contentDescription = null
                )
            }
        },
        content = {

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                MaterialTheme.colors.background,
                                MaterialTheme.colors.primary,
                                MaterialTheme.colors.secondary),
                        )
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // The column count is fixed at five whatever the screen width, so each cell gets
                // one fifth of the full width.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(5),
                    modifier = Modifier.fillMaxWidth()){

                    val themeList = viewModel.themeList

                    // One ThemeItem is emitted per list entry, and an empty list leaves the grid
                    // blank.
                    items(themeList) { model ->
                        ThemeItem(model, onClick = {

                            // The theme is applied directly for VIP users, otherwise after a successful login
                            AGVipUtils.vipFunction(agThemeComposeActivity, {
                                // This path and onSuccess below run the same two steps in the same
                                // order, so a change to how a theme is applied has to be made in
                                // both.
                                themeTypeState.value = model.colorTheme
                                // Only the ordinal is stored, so reordering or inserting constants
                                // in the theme enum would change which theme a previously saved
                                // value maps to.
                                MMKV.defaultMMKV().encode("CHANGE_THEME_ORDINAL",model.colorTheme.ordinal)
                            }, costIntegralSubject = context.getString(R.string.integral_use_theme), loginCallback = object : LoginCallback{
                                override fun onSuccess(userInfo: AGV2UserInfo) {
                                    themeTypeState.value = model.colorTheme
                                    MMKV.defaultMMKV().encode("CHANGE_THEME_ORDINAL",model.colorTheme.ordinal)
                                }

                                // On login failure nothing is changed, so the current theme and
                                // its stored ordinal stay as they were.
                                override fun onFailure(status: LoginFailedStatus) {
                                }

                            })

                        })
                    }
                }
            }



        })

}
