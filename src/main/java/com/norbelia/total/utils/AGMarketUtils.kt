/*
 * Decides, from server-supplied AdminParams, whether to open an installed app, offer to download
 * or update it, or tell the user this app is already current. openOrDownPackageName hands off to
 * getNetAndDown, which asks AGViewModel.getNetworkOtherParams for the package's parameters. Its
 * success callback compares the server version_name with the installed version name read through
 * PackageManager. On a match the app is opened with PackageUtils; otherwise a MessageDialog offers
 * XUpdateServiceImpl.downApp. downLoadApk runs a similar check for the running app from
 * AdminParams already in hand, and also requires a lower installed version code; both paths stop
 * with a toast when down_app_url is empty.
 */
package com.norbelia.total.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import com.norbelia.total.R
import com.norbelia.total.bean.AdminParams
import com.norbelia.total.channel.XUpdateServiceImpl
import com.norbelia.total.viewmodel.AGViewModel
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.MessageDialog

/**
 * Holds no state between calls; every method gets its Context or Activity as an argument.
 */
object AGMarketUtils {
    private const val TAG = "AGMarketUtils"
    fun openOrDownPackageName(
        activity: Activity,
        packageName: String,
        viewModel: AGViewModel
    ) {
        // Only forwards; results reach the user through the onSuccess and onFailed callbacks set
        // up in getNetAndDown, not through a return value.
        getNetAndDown(
            viewModel,
            packageName,
            activity
        )
    }

    private fun getNetAndDown(model: AGViewModel, packageName: String,activity: Activity) {
        // onSuccess receives the AdminParams for packageName and branches on install state and
        // version; onFailed shows the message string it receives as a toast.
        model.getNetworkOtherParams(
            packageName,
            onSuccess = { it: AdminParams ->
                val halfUrl = it.down_app_url

                val downHalfUrl = if (halfUrl.isEmpty()) "" else it.down_app_url

                if (downHalfUrl.isEmpty()) {
                    // downHalfUrl equals down_app_url in both branches, so an empty down_app_url
                    // ends here with the wait-for-publish toast, before any install or version
                    // check.
                    Toaster.show(activity.getString(R.string.app_wait_publish))
                    return@getNetworkOtherParams
                }


                val versionName = it.version_name
                if (isApplicationAvailable(activity, packageName)) {
                    // 判断版本号
                    val version =
                        getVersionNameByOtherAPP(activity, packageName)
                    // Version names are compared as exact strings, so installed "1.2.0" against
                    // server "1.2" counts as different and leads to the update dialog. If the
                    // lookup failed, version is "" and differs from any non-empty server name.
                    if (versionName == version) {
                        PackageUtils.openPackage(activity, packageName)
                    } else {
                        // The size line shows formatBytes(1024 * apk_file_size), e.g. 2048 becomes
                        // 2097152, while downApp below receives apk_file_size unscaled.
                        MessageDialog.show(
                            activity.getString(R.string.app_update_title),
                            (activity.resources.getString(R.string.app_name_real) + ":" +
                                    it.name + "\n" +
                                    activity.resources.getString(R.string.description) + ":" +
                                    it.app_desc + "\n" +
                                    activity.resources.getString(R.string.size) + ":" +
                                    AGFileUtils.formatBytes(1024 * it.apk_file_size) + "\n" +
                                    activity.resources.getString(R.string.version) + ":" +
                                    it.version_name + "(" + it.version_code + ")\n" +
                                    activity.resources.getString(R.string.update_content) + ":" +
                                    it.update_str + "\n" +
                                    activity.resources.getString(R.string.sure_update_app)),
                            activity.getString(android.R.string.ok)
                        ).setOkButton { _, _ ->
                            XUpdateServiceImpl.downApp(
                                activity,
                                downHalfUrl,
                                it.apk_file_size
                            ) { }
                            false
                        }
                    }
                } else {
                    // Not installed: same message as the update dialog, but with the download
                    // title and the sure_down_app prompt; OK starts the same downApp call.
                    MessageDialog.show(
                        /* title = */ activity.getString(R.string.app_download_title),
                        /* message = */
                        (activity.resources.getString(R.string.app_name_real) + ":" +
                                it.name + "\n" +
                                activity.resources.getString(R.string.description) + ":" +
                                it.app_desc + "\n" +
                                activity.resources.getString(R.string.size) + ":" +
                                AGFileUtils.formatBytes(1024 * it.apk_file_size) + "\n" +
                                activity.resources.getString(R.string.version) + ":" +
                                it.version_name + "(" + it.version_code + ")\n" +
                                activity.resources.getString(R.string.update_content) + ":" +
                                it.update_str + "\n" +
                                activity.resources.getString(R.string.sure_down_app)),
                        /* okButtonText = */ activity.getString(android.R.string.ok)
                    ).setOkButton { _, _ ->
                        XUpdateServiceImpl.downApp(
                            activity,
                            downHalfUrl,
                            it.apk_file_size
                        ) { }
                        false
                    }
                }

            },
            onFailed = { s ->

                Toaster.show(s)
            }
        )
    }


    /**
     * 判断指定包名的App是否已经安装并且有效可用
     *
     * @param context        上下文
     * @param appPackageName 应用的包名
     * @return
     */
    fun isApplicationAvailable(context: Context, appPackageName: String): Boolean {
        //获取packagemanager
        val packageManager: PackageManager = context.packageManager
        //获取所有已安装程序的包信息
        val installedPackages: List<PackageInfo> = packageManager.getInstalledPackages(0)
        // Linear scan over getInstalledPackages(0) that returns on the first exact match; an empty
        // list or no match gives false. On Android 11 and later the list only holds packages
        // visible to this app, so an installed but hidden package reads as absent.
        for (i in installedPackages.indices) {
            val packageName = installedPackages[i].packageName
            if (appPackageName == packageName) return true
        }
        return false
    }

    /**
     * 根据包名获取软件版本名称
     *
     * @param packageName 包名
     * @return 版本名称
     */
    fun getVersionNameByOtherAPP(context: Context, packageName: String): String {
        // "" is returned when the package is not found; the NameNotFoundException is printed, not
        // rethrown.
        var versionName = ""
        val pm = context.packageManager
        try {
            val packageInfo: PackageInfo = pm.getPackageInfo(packageName, 0)
            // If versionName is null, Kotlin's toString on the nullable value yields the text
            // "null", not "".
            versionName = packageInfo.versionName.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return versionName
    }

    /**
     * 根据包名获取软件版本号
     *
     * @param packageName 包名
     * @return 版本号
     */
    private fun getVersionCodeByOtherAPP(context: Context, packageName: String): Int {
        // 0 is returned when the package is not found.
        var versionCode = 0
        val pm: PackageManager = context.getPackageManager()
        try {
            val packageInfo = pm.getPackageInfo(packageName, 0)
            // Reads the int versionCode field, not longVersionCode.
            versionCode = packageInfo.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return versionCode
    }


    /**
     * Self-update check for the running app, using AdminParams the caller has already fetched; no
     * network call happens here.
     */
    fun downLoadApk(context: Context, data: AdminParams) {
        val halfUrl = data.down_app_url

        val downUrl = if (halfUrl.isEmpty()) "" else data.down_app_url

        if (downUrl.isEmpty()) {
            Toaster.show(R.string.app_wait_publish)
            return
        }

        val versionName = data.version_name
        val versionCode = data.version_code.toInt()
        val packageName = context.packageName

        // 判断版本号
        val version = getVersionNameByOtherAPP(
            context,
            packageName
        )

        // Both tests must pass before prompting. Installed 1.0 (10) against server 1.1 (11) shows
        // the dialog; against server 1.1 (10) the names differ but the code is not lower, so the
        // latest-version toast follows.
        if (versionName != version) {
            if (getVersionCodeByOtherAPP(
                    context,
                    context.packageName
                ) < versionCode
            ) {
                // Kept unscaled for downApp; only the dialog text multiplies it by 1024.
                val size = data.apk_file_size
                MessageDialog.show(
                    context.getString(R.string.app_update_title),
                    (data.name + "\n" +
                            data.app_desc + "\n" +
                            AGFileUtils.formatBytes(data.apk_file_size * 1024) +
                            "\n" +
                            context.resources.getString(R.string.version) +
                            ":${data.version_name}(${data.version_code})\n" +
                            context.resources.getString(R.string.update_content) + ":" +
                            data.update_str + "\n" +
                            context.resources.getString(R.string.sure_update_app)),
                    context.getString(android.R.string.ok),
                ).setOkButton { dialog, view ->
                    dialog.dismiss()
                    // The dialog is dismissed explicitly before the download starts.
                    XUpdateServiceImpl.downApp(
                            context,
                            downUrl,
                            size
                        ) { }
                    false
                }
                // Returning here skips the latest-version toast after the dialog is shown.
                return
            }
        }


        // Reached when the version names match or the installed code is not lower than the server
        // code.
        Toaster.show(R.string.latest_version)
    }
}
