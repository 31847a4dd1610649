/*
 * Opens the weather screen through SettingUtils.startActivity_, so launch failures are caught and
 * logged.
 */
package com.norbelia.total.utils

import android.app.Activity
import android.content.Intent

import com.norbelia.total.activity.AGWeatherActivity

object ToolsUtils {

    fun openWeather(context: Activity) {
        SettingUtils.startActivity_(context, Intent(context, AGWeatherActivity::class.java))
    }

}
