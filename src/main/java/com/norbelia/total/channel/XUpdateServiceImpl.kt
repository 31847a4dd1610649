/*
 * Wraps the XUpdate library for in-app upgrades. init sets up the shared XUpdate instance once:
 * manual mode, GET requests, silent install, an OkHttp-backed HTTP service, and failure and log
 * listeners. downApp and update then build requests on that instance. downApp downloads an apk
 * from a given URL behind a horizontal progress dialog and installs it. update asks the server's
 * update endpoint about this package and lets XUpdate show its prompt.
 */
package com.norbelia.total.channel

import android.app.Application
import android.content.Context
import com.norbelia.total.AGBase
import com.norbelia.total.R
import com.norbelia.total.dialog.common.HProgressDialogUtils
import com.norbelia.total.net.retrofit.constant.ServerUrlConfig
import com.norbelia.total.plat.plat11.TargetElevenFile
import com.norbelia.total.utils.AGChannelParamsUtils
import com.norbelia.total.utils.LL
import com.norbelia.total.utils.MarketUtils
import com.norbelia.total.xupdate.OKHttpUpdateHttpService
import com.norbelia.total.xupdate.XUpdate
import com.norbelia.total.xupdate.service.OnFileDownloadListener
import com.hjq.toast.Toaster
import java.io.File
import kotlin.math.roundToInt

internal object XUpdateServiceImpl {

    val TAG = "XUpdateServiceImpl"

    fun init(context: Application) {
        XUpdate.get()
            .debug(AGBase.mDebug)
            .isWifiOnly(false)
            .isGet(true)
            .isAutoMode(false)
            .setOnUpdateFailureListener { e ->
                LL.e(TAG, "init: $e")
                // 2004 is not reported to the user
                if (e.code != 2004) {
                    Toaster.show(e)
                    LL.e(TAG, "XUpdate:setOnUpdateFailureListener $e")
                }
            }
            .supportSilentInstall(true)
            .setIUpdateHttpService(OKHttpUpdateHttpService())
            .init(context)
        // Every XUpdate log line goes to LL.e, whatever its priority.
        XUpdate.get()
            .setILogger { priority, tag, msg, _ ->
                LL.e(
                    tag!!,
                    " XUpdate: $msg, priority: $priority "
                )
            }


    }


    fun downApp(context: Context, downAppUrl: String, length: Long, onDownloadCompleted: (File) -> Unit) {

        val listener: OnFileDownloadListener = object : OnFileDownloadListener {
            override fun onStart() {
                LL.e(TAG, "onStart: ")
                HProgressDialogUtils.showHorizontalProgressDialog(
                    context,
                    context.getString(R.string.down_progress), false
                )
            }

            override fun onProgress(progress: Float, total: Long) {
                LL.e(TAG, "onProgress: $progress/ $total")

                // progress is read as a fraction, so 0.456 becomes 45.6 and rounds to 46 percent.
                val progressInt = (progress * 100).roundToInt()
                HProgressDialogUtils.setProgress(progressInt)
            }

            override fun onCompleted(file: File): Boolean {
                LL.e(TAG, "onCompleted: $file")
                // The dialog is closed before the install starts, and the caller's callback runs
                // only after installApk was called.
                HProgressDialogUtils.cancel()
                MarketUtils.installApk(context, file)
                onDownloadCompleted(file)
                return false
            }

            override fun onError(throwable: Throwable) {
                LL.e(TAG, "onError: $throwable")
                // On failure only the dialog is closed, and onDownloadCompleted is not called.
                HProgressDialogUtils.cancel()
            }
        }

        val cachePath = TargetElevenFile.getCachePath(context)
        // Both downApp and update create this unknown_version folder under the cache root if it is
        // missing, and mkdirs also creates any missing parents.
        val address = File("$cachePath${File.separator}unknown_version")

        if (!address.exists()) {
            address.mkdirs()
        }

        XUpdate.newBuild(context)
            .apkCacheDir(cachePath) //设置下载缓存的根目录
            .build()
            .download(downAppUrl, listener)
    }

    fun update(context: Context) {

        // Channel packages skip the self-update check entirely.
        if (AGChannelParamsUtils.isChannelPackageName()) {
            return
        }

        // For package com.a.b this yields the base URL plus
        // /api/v2/admin/update?package_name=com.a.b.
        val updateUrl = ServerUrlConfig.ANGUO_BASE_URL + "/api/v2/admin/update?package_name=${context.packageName}"

        val cachePath = TargetElevenFile.getCachePath(context)
        val address = File("$cachePath${File.separator}unknown_version")

        if (!address.exists()) {
            address.mkdirs()
        }

        // The prompt uses the app's main colour with white button text and takes 70 percent of the
        // screen width.
        XUpdate.newBuild(context)
            .apkCacheDir(cachePath) //设置下载缓存的根目录
            .updateUrl(updateUrl)
            .promptThemeColor(context.getColor(R.color.color_main))
            .promptButtonTextColor(context.getColor(R.color.color_white))
            .promptWidthRatio(0.7f)
            .update()


    }
}
