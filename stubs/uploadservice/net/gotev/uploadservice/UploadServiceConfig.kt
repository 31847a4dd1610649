// Stand-in for Android Upload Service 4.x (net.gotev.uploadservice): the settings given at start-up, plus the OkHttp
// client and the background threads the stand-in's uploads run on (no foreground service, no notification).
package net.gotev.uploadservice

import android.app.Application
import okhttp3.OkHttpClient
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object UploadServiceConfig {
    var defaultNotificationChannel: String? = null
        private set
    var isDebug = false
        private set

    internal val httpClient: OkHttpClient by lazy { OkHttpClient() }
    internal val executor: ExecutorService = Executors.newCachedThreadPool { r -> Thread(r, "upload").apply { isDaemon = true } }

    @JvmStatic
    fun initialize(context: Application, defaultNotificationChannel: String, debug: Boolean) {
        this.defaultNotificationChannel = defaultNotificationChannel
        isDebug = debug
    }
}
