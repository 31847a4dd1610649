/*
 * Opens the system package installer for a downloaded APK; a missing file or any launch error is
 * reported through XUpdate.onFailure as INSTALL_FAILED, and the call then returns false.
 */
package com.norbelia.total.xupdate

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File

/** Install helpers of the update service. */
object _XUpdate {

    /**
     * Opens the system installer for apkFile (through the app's FileProvider,
     * authority packageName + ".fileprovider"). Returns false when it cannot be opened.
     */
    @JvmStatic
    fun startInstallApk(context: Context, apkFile: File): Boolean {
        if (!apkFile.exists()) {
            XUpdate.get().onFailure(UpdateException(UpdateException.INSTALL_FAILED, "apk not found: $apkFile"))
            return false
        }
        // NEW_TASK lets a non-Activity context, such as the application, start the installer.
        val intent = Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                FileProvider.getUriForFile(context, context.packageName + ".fileprovider", apkFile)
            } else {
                android.net.Uri.fromFile(apkFile)
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            XUpdate.get().onFailure(UpdateException(UpdateException.INSTALL_FAILED, e.toString()))
            false
        }
    }
}
