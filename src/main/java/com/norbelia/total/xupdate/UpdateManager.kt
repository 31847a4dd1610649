/*
 * Checks a server for a newer build of the app and, when one is offered, prompts the user (or
 * skips the prompt in auto mode), downloads the APK and opens the installer. Per-check settings
 * live in Builder and process-wide ones in the XUpdate singleton (Wi-Fi only, GET or POST, auto
 * mode, HTTP service, failure listener). Control runs update(), then onCheckResult(), then
 * prompt() or downloadAndInstall(), while download() wraps the service's callbacks so listener
 * calls and the install run on the main thread. A check that leads to neither a prompt nor a
 * download, "already up to date" included, ends in XUpdate.onFailure with an UpdateException code.
 */
package com.norbelia.total.xupdate

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.content.pm.PackageInfoCompat
import com.norbelia.total.R
import com.norbelia.total.xupdate.service.OnFileDownloadListener
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.kongzue.dialogx.util.TextInfo
import java.io.File

/** The update check answer (the server's JSON). UpdateStatus: 0 none, 1 update, 2 forced update. */
internal data class UpdateEntity(
    @SerializedName("Code") val code: Int = 0,
    @SerializedName("Msg") val msg: String? = null,
    @SerializedName("UpdateStatus") val updateStatus: Int = 0,
    @SerializedName("VersionCode") val versionCode: Long = 0,
    @SerializedName("VersionName") val versionName: String? = null,
    @SerializedName("ModifyContent") val modifyContent: String? = null,
    @SerializedName("DownloadUrl") val downloadUrl: String? = null,
    @SerializedName("ApkSize") val apkSize: Long = 0
)

/**
 * One update check ([Builder.update]: ask updateUrl, prompt when a newer version exists, then
 * download and install) or one download ([download]).
 */
class UpdateManager private constructor(private val builder: Builder) {
    /**
     * Shared singleton whose settings are read when each call runs, so changing them also affects
     * managers already built.
     */
    private val xUpdate = XUpdate.get()
    /**
     * Callbacks and the check result are posted here, so dialogs and listeners run on the main
     * thread whichever thread the HTTP service calls back on.
     */
    private val main = Handler(Looper.getMainLooper())

    class Builder(internal val context: Context) {
        // Downloaded APKs land here unless apkCacheDir() names another directory.
        internal var apkCacheDir: String = context.cacheDir.absolutePath
        internal var updateUrl: String = ""
        // 0 means the dialog keeps its own OK colour (see prompt).
        internal var themeColor: Int = 0
        // The prompt's buttons are text buttons in the theme colour, so this colour is not used.
        internal var buttonTextColor: Int = 0
        // Fraction of the screen width used as the dialog's maximum width; 0 or less leaves the
        // width alone.
        internal var widthRatio: Float = 0f

        fun apkCacheDir(dir: String) = apply { apkCacheDir = dir }
        fun updateUrl(url: String) = apply { updateUrl = url }
        fun promptThemeColor(color: Int) = apply { themeColor = color }
        fun promptButtonTextColor(color: Int) = apply { buttonTextColor = color }
        fun promptWidthRatio(ratio: Float) = apply { widthRatio = ratio }

        fun build(): UpdateManager = UpdateManager(this)

        // Each call builds a fresh UpdateManager, so one Builder can run repeated checks with the
        // same settings.
        fun update() = build().update()
    }

    /** Downloads url into the cache dir; the listener is called on the main thread. */
    fun download(url: String, listener: OnFileDownloadListener) {
        // The name is the URL's last path segment without its query, e.g.
        // ".../files/app-2.apk?sig=1" gives "app-2.apk"; a URL ending in "/" gives an empty name,
        // which becomes "update.apk".
        val file = File(builder.apkCacheDir, url.substringAfterLast('/').substringBefore('?').ifEmpty { "update.apk" })
        xUpdate.log(Log.DEBUG, "download $url -> $file")
        xUpdate.httpService.download(url, file, object : OnFileDownloadListener {
            override fun onStart() {
                main.post { listener.onStart() }
            }

            override fun onProgress(progress: Float, total: Long) {
                main.post { listener.onProgress(progress, total) }
            }

            // Returns false so the service itself installs nothing; the install happens here on
            // the main thread, and only when the caller's listener returns true.
            override fun onCompleted(file: File): Boolean {
                main.post { if (listener.onCompleted(file)) _XUpdate.startInstallApk(builder.context, file) }
                return false
            }

            // The caller's listener hears the error first, then the global failure listener gets
            // it as DOWNLOAD_FAILED.
            override fun onError(throwable: Throwable) {
                main.post {
                    listener.onError(throwable)
                    xUpdate.onFailure(UpdateException(UpdateException.DOWNLOAD_FAILED, throwable.toString()))
                }
            }
        })
    }

    fun update() {
        // With wifiOnly set (the default), a check off Wi-Fi stops here before any request and is
        // reported as CHECK_NO_WIFI.
        if (xUpdate.wifiOnly && !isWifi()) {
            return xUpdate.onFailure(UpdateException(UpdateException.CHECK_NO_WIFI, "not on Wi-Fi"))
        }
        xUpdate.log(Log.DEBUG, "check ${builder.updateUrl}")
        // The result moves to the main thread before it is examined, because onCheckResult may
        // show a dialog.
        val onResult: (Result<String>) -> Unit = { result -> main.post { onCheckResult(result) } }
        if (xUpdate.isGet) xUpdate.httpService.asyncGet(builder.updateUrl, onResult)
        else xUpdate.httpService.asyncPost(builder.updateUrl, onResult)
    }

    /**
     * Checks in order: a network error gives CHECK_NET_REQUEST, an unparsable body or non-zero
     * Code gives CHECK_PARSE (message from Msg, else the raw body), and no usable update gives
     * CHECK_NO_NEW_VERSION.
     */
    private fun onCheckResult(result: Result<String>) {
        val body = result.getOrElse {
            return xUpdate.onFailure(UpdateException(UpdateException.CHECK_NET_REQUEST, it.toString()))
        }
        // A malformed body throws and an empty one makes Gson return null; both end as
        // CHECK_PARSE.
        val entity = try {
            Gson().fromJson(body, UpdateEntity::class.java)
        } catch (e: Exception) {
            null
        }
        if (entity == null || entity.code != 0) {
            return xUpdate.onFailure(UpdateException(UpdateException.CHECK_PARSE, entity?.msg ?: body))
        }
        val context = builder.context
        // PackageInfoCompat returns the long version code where the platform has one and the int
        // versionCode otherwise.
        @Suppress("DEPRECATION")
        val current = PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))
        // The server's status alone is not enough: it must also offer a higher version code than
        // the installed one and a download URL. E.g. installed 12 and server 12 with status 1
        // gives the "latest version" failure; server 13 goes on.
        if (entity.updateStatus == 0 || entity.versionCode <= current || entity.downloadUrl.isNullOrEmpty()) {
            return xUpdate.onFailure(
                UpdateException(UpdateException.CHECK_NO_NEW_VERSION, context.getString(R.string.latest_version))
            )
        }
        // Auto mode downloads at once with no prompt, for forced and optional updates alike.
        if (xUpdate.autoMode) downloadAndInstall(entity.downloadUrl) else prompt(entity)
    }

    private fun prompt(entity: UpdateEntity) {
        val context = builder.context
        // A forced update (status 2) gets no "not now" button and a dialog that cannot be
        // cancelled.
        val force = entity.updateStatus == 2
        // The non-null assertion on downloadUrl in the OK handler holds because onCheckResult
        // returned early when it was null or empty.
        val dialog = MessageDialog.show(
            context.getString(R.string.app_update_title) + " " + (entity.versionName ?: ""),
            context.getString(R.string.update_content) + "\n" + (entity.modifyContent ?: ""),
            context.getString(R.string.ok),
            if (force) null else context.getString(R.string.not_now)
        ).setOkButton { _, _ ->
            downloadAndInstall(entity.downloadUrl!!)
            false
        }.setCancelable(!force)
        if (builder.themeColor != 0) dialog.setOkTextInfo(TextInfo().setFontColor(builder.themeColor))
        // E.g. a 1080 px wide screen with ratio 0.8 caps the dialog at 864 px.
        if (builder.widthRatio > 0f) {
            dialog.setMaxWidth((context.resources.displayMetrics.widthPixels * builder.widthRatio).toInt())
        }
    }

    /** Download with a progress dialog, then the installer. */
    private fun downloadAndInstall(url: String) {
        val context = builder.context
        val title = context.getString(R.string.down_progress)
        // The progress dialog is shown again with each value; returning true from onCompleted lets
        // download() open the installer, and an error only closes the dialog because download()
        // already reports it.
        download(url, object : OnFileDownloadListener {
            override fun onStart() = showProgress(title, 0f)
            override fun onProgress(progress: Float, total: Long) = showProgress(title, progress)
            override fun onCompleted(file: File): Boolean {
                WaitDialog.dismiss()
                return true
            }

            override fun onError(throwable: Throwable) = WaitDialog.dismiss()
        })
    }

    private fun showProgress(title: String, progress: Float) {
        val context = builder.context
        // An Activity context ties the dialog to that screen; any other context uses the overload
        // that takes no activity.
        if (context is Activity) WaitDialog.show(context, title, progress) else WaitDialog.show(title, progress)
    }

    private fun isWifi(): Boolean {
        val cm = builder.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network, or one without capabilities, counts as not Wi-Fi, so with wifiOnly
        // the check is refused.
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }
}
