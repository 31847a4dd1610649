/*
 * Runs as a WorkManager job that fetches one day's weather from BaseApi.weather, formats it into
 * multi-line text and posts it as a single high-priority notification. doWork blocks its worker
 * thread while the network call, text building and posting all run in one IO block. Any throwable
 * from these steps is logged and turned into Result.failure. Tapping the notification opens
 * SplashWeatherActivity on top of a rebuilt stack led by AnGuo.mainActivity.
 */
package com.norbelia.total.worker

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.norbelia.total.AnGuo
import com.norbelia.total.R
import com.norbelia.total.activity.SplashWeatherActivity
import com.norbelia.total.net.api.BaseApi
import com.norbelia.total.utils.LL
import com.norbelia.total.utils.UmUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class WeatherWorker(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {

    /**
     * Worker.doWork is synchronous, so runBlocking holds the worker thread until the IO block
     * returns or throws.
     */
    override fun doWork(): Result = runBlocking {
        try {
            withContext(Dispatchers.IO) {
                // Fetch weather data from API
                val weatherListResponse = BaseApi.weather.getDailyWeather()

                val weatherList = weatherListResponse.data

                // The cast throws if getSystemService returns null, and the catch below turns that
                // into failure.
                val notificationManager = ContextCompat.getSystemService(applicationContext, NotificationManager::class.java) as NotificationManager
                // Channels exist only from API 26. Creating an existing channel again on a later
                // run only updates its name and description.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // This channel id must match the one passed to NotificationCompat.Builder
                    // below, or on API 26+ the notification would not be shown.
                    val channel = NotificationChannel("weather_channel", applicationContext.getString(R.string.notification_title), NotificationManager.IMPORTANCE_HIGH).apply {
                        description = applicationContext.getString(R.string.notification_channel_description)
                    }
                    notificationManager.createNotificationChannel(channel)
                }

                val todayIn = applicationContext.getString(R.string.today_in)
                val cityDescription = weatherList.city
                val highOf = applicationContext.getString(R.string.high_of)
                val highT = weatherList.tem_day
                val lowOf = applicationContext.getString(R.string.low_of)
                val lowT = weatherList.tem_night
                val wind = applicationContext.getString(R.string.wind)
                val windSpeed = weatherList.win
                val at = applicationContext.getString(R.string.at)
                val windMeter = weatherList.win_meter
                val humidity = applicationContext.getString(R.string.humidity)
                val humidityValue = weatherList.humidity
                val pressure = applicationContext.getString(R.string.pressure)
                val pressureValue = weatherList.pressure
                val hpa = applicationContext.getString(R.string.hpa)
                val airQuality = applicationContext.getString(R.string.air_quality)
                val airQualityValue = weatherList.air



                // Each segment is appended only when its value is non-empty, so its label drops
                // out with it. Line breaks come only from the low, wind-distance and pressure
                // segments. For example, with highT "25", lowT empty and windSpeed "3", the text
                // holds "$highOf 25°C, $wind: 3 " on one line.
                val builder = StringBuilder()
                // The city prefix is left out whenever either UmUtils check returns true.
                if (!UmUtils.isHuaWei() && !UmUtils.isHonor()) {
                    if (cityDescription.isNotEmpty()) {
                        builder.append("$todayIn $cityDescription: ")
                    }
                }
                if (highT.isNotEmpty()) {
                    builder.append("$highOf $highT°C, ")
                }
                if (lowT.isNotEmpty()) {
                    builder.append("$lowOf $lowT°C\n")
                }
                if (windSpeed.isNotEmpty()) {
                    builder.append("$wind: $windSpeed ")
                }

                if (windMeter.isNotEmpty()) {
                    builder.append("$at $windMeter\n")
                }

                if (humidityValue.isNotEmpty()) {
                    builder.append("$humidity: $humidityValue, ")
                }
                if (pressureValue.isNotEmpty()) {
                    builder.append("$pressure: $pressureValue $hpa\n")
                }
                if (airQualityValue.isNotEmpty()) {
                    builder.append("$airQuality $airQualityValue")
                }

                // If every field is empty this is an empty string, and the notification is still
                // posted with a blank body.
                val weatherData = builder.toString()

                val notificationIntent = Intent(applicationContext, AnGuo.mainActivity).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                }
                val weatherIntent = Intent(applicationContext, SplashWeatherActivity::class.java)
                // The parent stack of the main activity goes first and weatherIntent on top, so
                // Back from SplashWeatherActivity leads to the main activity. With request code 0
                // and FLAG_UPDATE_CURRENT, every run reuses and updates the same PendingIntent.
                // FLAG_IMMUTABLE is required from API 31.
                val resultPendingIntent = TaskStackBuilder.create(applicationContext).run {
                    addNextIntentWithParentStack(notificationIntent)
                    addNextIntent(weatherIntent)
                    getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                }

                // VISIBILITY_PRIVATE hides the weather text on a secure lock screen. BigTextStyle
                // lets the expanded view show every line. Because auto-cancel is off, the
                // notification stays after a tap.
                val notification: Notification = NotificationCompat.Builder(applicationContext, "weather_channel")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                    .setContentTitle(applicationContext.getString(R.string.notification_title))
                    .setContentText(weatherData)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(weatherData))
                    .setContentIntent(resultPendingIntent)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setAutoCancel(false)
                    .build()

                // The fixed id makes each run replace the previous weather notification instead of
                // adding another.
                notificationManager.notify(1001, notification)

            }
            // withContext returns after the IO block, so success is reported only after the
            // notification is posted.
            // Indicate whether the work was successful
            Result.success()
        } catch (e: Throwable) {
            // Handle any exceptions
            LL.e("WeatherWorker", "Error fetching weather data: ${e.message}")
            // Returning failure rather than retry means WorkManager does not re-run this attempt
            // with backoff.
            Result.failure()
        }
    }
}
