/*
 * Builds the weather screen inside AGBack as a lazy list of two rows. The first row shows a
 * notification-permission prompt or, once that permission flag is true, a daily-push switch. The
 * second row wraps the current weather card in AGRefresh, which is driven by the location
 * permission status. State is read from the view model's value holders, and taps go back to it
 * through openNoti, initPermission and onCheckedChange.
 */
package com.norbelia.total.activity.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.norbelia.total.R
import com.norbelia.total.activity.ui.item.WeatherDetails
import com.norbelia.total.activity.ui.weight.AGRefresh
import com.norbelia.total.bean.FreeWeather
import com.norbelia.total.ext.noneClick
import com.norbelia.total.ui.compose.AGBack
import com.norbelia.total.ui.compose.AGSwitchItems
import com.norbelia.total.viewmodel.AGWeatherViewModel

@Composable
fun AGWeatherScreen(agWeatherViewModel: AGWeatherViewModel) {
    // The holder is captured here rather than its value, so the weather is read only inside the
    // card, and a new forecast does not by itself change the remember keys below.
    val dailyWeather = agWeatherViewModel.dailyWeather
    AGBack(R.string.weather_location, content = {
        val locationValue = agWeatherViewModel.isAllowPositionStatus.value
        val content: LazyListScope.() -> Unit = remember(
            dailyWeather,
            agWeatherViewModel,
            locationValue
        ) {
            {
                item {
                    // This flag is read inside the item and is not a remember key, so the switch
                    // between the prompt and the settings card happens within this item without
                    // rebuilding the list content.
                    if (!agWeatherViewModel.isAgreePermissionNoti.value) {
                        // Remembering the method reference per view model hands
                        // RequestNotiPermissionItem the same callback across recompositions.
                        val onClick = remember(agWeatherViewModel) {
                            agWeatherViewModel::openNoti
                        }
                        RequestNotiPermissionItem(onClick = onClick)
                    } else {
                        NotiWeatherSettingAbout(agWeatherViewModel)
                    }
                }
                item {
                    // locationValue is a remember key above, so a change in location status
                    // rebuilds the list content; initPermission is the retry action.
                    AGRefresh(
                        stringResource(R.string.permission_location_refuse),
                        refreshState = locationValue,
                        onClickRefresh = remember(agWeatherViewModel) { { agWeatherViewModel.initPermission() } },
                        content = {
                            Card(elevation = CardDefaults.cardElevation()) {
                                val currentWeather: FreeWeather? = dailyWeather.value
                                // Until a forecast arrives, the card is shown empty.
                                if (currentWeather != null) {
                                    WeatherDetails(currentWeather)
                                }
                            }
                        }
                    )
                }
            }
        }
        LazyColumn(content = content)
    })
}

@Composable
fun NotiWeatherSettingAbout(agWeatherViewModel: AGWeatherViewModel) {
    // The switch displays isOpenNotificationWeather and forwards each new checked value to
    // onCheckedChange.
    Card(
        elevation = CardDefaults.cardElevation()
    ) {
        // 切换是否开启每日推送
        AGSwitchItems(
            R.string.open_deaily_weather,
            agWeatherViewModel.isOpenNotificationWeather.value,
            remember(agWeatherViewModel) {
                { on -> agWeatherViewModel.onCheckedChange(on) }
            }
        )
    }
}

@Composable
private fun RequestNotiPermissionItem(onClick: () -> Unit) {
    Card(elevation = CardDefaults.cardElevation()) {
        // The whole row and the button both call the same onClick.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .noneClick(onClick = remember(onClick) { { onClick() } })
                .background(MaterialTheme.colorScheme.errorContainer)
                .padding(horizontal = 8.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(stringResource(R.string.notification_by_weather))
            TextButton(onClick = onClick) {
                Text(stringResource(id = R.string.open_request_permission))
            }
        }
    }
}
