/*
 * Opens the currency and weather screens by starting their activities from the given context with
 * plain explicit intents that carry no extras.
 */
package com.norbelia.total.utils

import android.content.Context
import android.content.Intent
import com.norbelia.total.activity.AGCurrencyActivity
import com.norbelia.total.activity.AGWeatherComposeActivity

object MoreFunctionPageUtils {

    fun openCurrency(activity: Context) {

        val intent = Intent(activity, AGCurrencyActivity::class.java)
        activity.startActivity(intent)

    }

    fun openWeather(context: Context) {
        val intent = Intent(context, AGWeatherComposeActivity::class.java)
        context.startActivity(intent);
    }

}
