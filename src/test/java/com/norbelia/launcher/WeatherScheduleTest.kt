/*
 * Checks that AnGuo.setupPeriodicWeatherWork enqueues the unique work "weather_notification_work",
 * tagged weather_worker_tag and delayed until the next 00:30. It also checks that calling it again
 * with WEATHER_OPEN_NOTIFICATION false leaves that work cancelled.
 */
package com.norbelia.launcher

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.norbelia.total.AnGuo
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

/** J14: the daily weather work starts at the next 00:30 and is cancelled when the setting is off. */
@RunWith(RobolectricTestRunner::class)
class WeatherScheduleTest {

    companion object {
        @BeforeClass @JvmStatic fun server() { Screens.server }
    }

    private val app: Application get() = ApplicationProvider.getApplicationContext()

    /**
     * get() blocks on WorkManager's future for the infos of that unique name.
     */
    private fun dailyWork(): List<WorkInfo> =
        WorkManager.getInstance(app).getWorkInfosForUniqueWork("weather_notification_work").get()

    @Test
    fun dailyWeatherWorkWaitsUntilTheNext0030() {
        val before = System.currentTimeMillis()
        AnGuo.setupPeriodicWeatherWork(app)
        val next = Calendar.getInstance().apply {
            timeInMillis = before
            set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 30); set(Calendar.SECOND, 0)
            // This is today's 00:30, or tomorrow's if that time has passed. For example, at 13:00
            // the target is 00:30 the next day, a delay of 11.5 hours.
            if (timeInMillis < before) add(Calendar.DAY_OF_MONTH, 1)
        }
        val work = dailyWork().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        // The 2000 ms tolerance covers the time between reading `before` and the work being
        // enqueued.
        assertEquals((next.timeInMillis - before).toDouble(), work.initialDelayMillis.toDouble(), 2000.0)
        assertTrue(work.tags.contains("weather_worker_tag"))
    }

    @Test
    fun turningTheSettingOffCancelsTheDailyWork() {
        AnGuo.setupPeriodicWeatherWork(app)
        MMKV.defaultMMKV().encode("WEATHER_OPEN_NOTIFICATION", false)
        // The second call happens with the setting off.
        AnGuo.setupPeriodicWeatherWork(app)
        assertEquals(WorkInfo.State.CANCELLED, dailyWork().single().state)
    }
}
