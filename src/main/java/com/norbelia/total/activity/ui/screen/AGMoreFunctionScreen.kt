/*
 * Builds the more-features page: inside an AGBack container titled with the more_features string,
 * it assembles up to three entries (weather, currency conversion and other apps), then renders
 * each through AGSettingsItem in a lazy column. The weather and currency entries are dropped when
 * the running package name matches a specific package, and the market entry also depends on
 * UmUtils.isGoogle().
 */
package com.norbelia.total.activity.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.norbelia.total.R
import com.norbelia.total.bean.AGAboutBean
import com.norbelia.total.activity.ui.item.AGSettingsItem
import com.norbelia.total.ui.compose.AGBack
import com.norbelia.total.utils.MoreFunctionPageUtils
import com.norbelia.total.utils.UmUtils

@Composable
fun AGMoreFunctionScreen(
    onClickMarket: () -> Unit
) {
    val context = LocalContext.current

    AGBack(R.string.more_features, content = {
        val modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
        LazyColumn(
            modifier = modifier
        ) {

            // The order of the adds below fixes the display order: weather, then currency, then
            // other apps.
            val list: ArrayList<AGAboutBean> = arrayListOf()

            // The weather entry is left out only when the running package is
            // com.system.android.weather; its click opens weather through MoreFunctionPageUtils
            // with the current context.
            if (context.packageName != "com.system.android.weather") {
                list.add(
                    AGAboutBean(
                        textId = R.string.weather_location,
                        iconId = R.mipmap.weather_icon_1,
                        onClick = {
                            MoreFunctionPageUtils.openWeather(context)
                        }
                    )
                )
            }

            // The currency entry is left out only when the running package is
            // com.norbelia.calculator.
            if (context.packageName != "com.norbelia.calculator") {
                list.add(
                    AGAboutBean(
                        textId = R.string.currency_conversion,
                        iconId = R.mipmap.currency_1,
                        onClick = {
                            MoreFunctionPageUtils.openCurrency(context)
                        }
                    )
                )
            }

            // The market entry is hidden only when this is the com.norbelia.market package and
            // UmUtils.isGoogle() is true; every other combination shows it.
            if (context.packageName != "com.norbelia.market" || !UmUtils.isGoogle()) {
                // Clicking calls the caller's onClickMarket instead of a MoreFunctionPageUtils
                // helper, so this screen does not decide where the market entry leads.
                list.add(
                    AGAboutBean(
                        textId = R.string.developers_others_app,
                        iconId = R.mipmap.android_app,
                        onClick = {
                            onClickMarket()
                        }
                    )
                )
            }

            // Rows are identified by position only, so each row shows whichever bean sits at that
            // index in the freshly built list.
            items(list.size) { index ->
                val aguiAboutBean = list[index]
                AGSettingsItem(aguiAboutBean)
            }

        }
    })
}
