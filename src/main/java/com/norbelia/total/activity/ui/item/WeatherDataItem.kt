/*
 * Shows a weather snapshot as a centred column of text lines: update time, then temperature,
 * condition, air, wind, day range, pressure and humidity. After the first line, each line is
 * composed only when its FreeWeather strings are non-empty. Its Spacer sits inside the same check,
 * so a missing line leaves no gap. Labels come from string resources and are joined to values with
 * ': '.
 */
package com.norbelia.total.activity.ui.item

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.norbelia.total.R
import com.norbelia.total.bean.FreeWeather

@Composable
fun WeatherDetails(weather: FreeWeather) {
    // The update-time line has no emptiness check, so it always appears. When update_time is empty
    // it shows only the label and ': '.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 更新时间
        Text(
            text = stringResource(R.string.last_update) + ": " + weather.update_time,
            style = MaterialTheme.typography.subtitle1
        )

        // Spacing differs by line: 16dp before temperature and air, 4dp before the condition, and
        // 8dp before the rest.
        if (weather.tem.isNotEmpty()) {
            Spacer(modifier = Modifier.height(16.dp))
            // 温度
            Text(
                text = "${weather.tem}℃",
                style = MaterialTheme.typography.h4
            )
        }


        if (weather.wea.isNotEmpty()) {
            Spacer(modifier = Modifier.height(4.dp))

            // 天气描述
            Text(
                text = weather.wea,
                style = MaterialTheme.typography.subtitle1
            )
        }

        if (weather.air.isNotEmpty()) {
            Spacer(modifier = Modifier.height(16.dp))

            // 空气质量
            Text(
                text = stringResource(
                    R.string.air
                ) + ": " + weather.air,
                style = MaterialTheme.typography.body1
            )
        }


        // If any of the three wind fields is empty, the whole line is dropped. Values are joined
        // with single spaces, so 'N', '3' and '10' render as '<wind label>: N 3 10'.
        if (weather.win.isNotEmpty() && weather.win_speed.isNotEmpty() && weather.win_meter.isNotEmpty()) {
            Spacer(modifier = Modifier.height(8.dp))

            // 风向和风速
            Text(
                text = stringResource(R.string.wind) + ": " + weather.win + " " + weather.win_speed + " " + weather.win_meter,
                style = MaterialTheme.typography.body1
            )
        }

        // The night value comes first, so tem_night '18' and tem_day '26' render as '<range
        // label>: 18℃ - 26℃'.
        if (weather.tem_night.isNotEmpty() && weather.tem_day.isNotEmpty()) {
            Spacer(modifier = Modifier.height(8.dp))

            // 最低最高温度
            Text(
               text = stringResource(R.string.temperature_range)
               + ": " + weather.tem_night +
                    "℃ - ${weather.tem_day}℃",
                style = MaterialTheme.typography.body1
            )
        }


        if (weather.pressure.isNotEmpty()) {
            Spacer(modifier = Modifier.height(8.dp))

            // 气压
            Text(
                text = stringResource(R.string.pressure)
                        + ": " +
                        weather.pressure,
                style = MaterialTheme.typography.body1
            )
        }

        if (weather.humidity.isNotEmpty()) {
            Spacer(modifier = Modifier.height(8.dp))

            // 湿度
            Text(
                text = stringResource(R.string.humidity)
                        + ": " + weather.humidity,
                style = MaterialTheme.typography.body1
            )
        }
    }
}
