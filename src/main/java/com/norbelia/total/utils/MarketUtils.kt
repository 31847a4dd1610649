/*
 * Decides whether a market item's action label shows by checking that the listed package is
 * installed at exactly the listed version name, and handles downloading and installing APKs.
 * setStatusBySimple calls isApplicationAvailable and then getVersionNameByOtherAPP, and both read
 * the PackageManager. downAppAndInstall hands the download to XUpdateServiceImpl. installApk first
 * requests the install-packages permission through an interceptor, and it only reaches the
 * installer when every requested permission is granted.
 */
package com.norbelia.total.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import com.norbelia.total.R
import com.norbelia.total.bean.AdminParams
import com.norbelia.total.channel.XUpdateServiceImpl
import com.norbelia.total.interceptor.XXPermissionInterceptor
import com.norbelia.total.view.round.RoundTextView
import com.norbelia.total.xupdate._XUpdate
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import java.io.File

object MarketUtils {
    fun setStatusBySimple(roundTextView: RoundTextView, context: Context, item: AdminParams) {

        val packageName = item.package_name
        val version_name = item.version_name

        if (isApplicationAvailable(context, packageName)) {
            // 应用程序已安装
            val packageVersionName = getVersionNameByOtherAPP(context, packageName)
            // The label shows only on an exact string match. An installed copy at another version,
            // or one whose version lookup failed, hides the label just as an uninstalled app does.
            if (version_name == packageVersionName) {
                roundTextView.visibility = View.VISIBLE
                roundTextView.setText(R.string.open)
            } else {
                roundTextView.visibility = View.GONE
            }
        } else {
            // 应用程序未安装
            roundTextView.visibility = View.GONE
        }
    }

    /**
     * 判断某个应用程序是否存在
     */
    fun isApplicationAvailable(context: Context, appPackageName: String): Boolean {
        val packageManager = context.packageManager
        // Scans the whole installed list linearly, and the first package whose name equals
        // appPackageName ends the loop with true.
        val pinfo = packageManager.getInstalledPackages(0)
        val pinfoSize = pinfo!!.size
        for (i in 0 until pinfoSize) {
            val pn = pinfo[i].packageName
            if (appPackageName == pn) {
                return true
            }
        }
        return false
    }

    /**
     * 获取另一个app的版本name值
     *
     * @param context     上下文
     * @param packageName 包名
     * @return 获取对应包名的App versionName
     */
    fun getVersionNameByOtherAPP(context: Context, packageName: String): String {
        val manager = context.packageManager
        var versionName = ""
        try {
            // A package that is not installed throws NameNotFoundException. The exception is
            // caught and printed, so the method returns its initial value instead of failing.
            val info = manager.getPackageInfo(packageName, 0)
            versionName = info.versionName.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return versionName
    }


    /**
     * Downloads the APK at url (with the progress dialog) and installs it; name and size (KB, as
     * text) only describe it in the log.
     */
    fun downAppAndInstall(name: String, size: String, context: Context, url: String) {
        LL.d("MarketUtils", "downAppAndInstall: $name ($size KB) $url")
        // size is parsed as a decimal and truncated to Long: for example "1536.7" becomes 1536,
        // and text that is not a number passes 0. The completion callback does nothing.
        XUpdateServiceImpl.downApp(context, url, size.toDoubleOrNull()?.toLong() ?: 0L) { }
    }

    private fun installApkByPermission(context: Context, file: File) {
        _XUpdate.startInstallApk(context, file)
    }

    @SuppressLint("CheckResult")
    fun installApk(context: Context, downloadApk: File) {

        XXPermissions.with(context).permission(Permission.REQUEST_INSTALL_PACKAGES)
            .interceptor(
                XXPermissionInterceptor(
                    context.getString(R.string.app_update_title),
                    context.getString(R.string.app_update_title)
                )
            ).request { permissions: List<String>, all: Boolean ->
                if (!all) return@request
                installApkByPermission(context, downloadApk)

            }

    }

}
