/*
 * Shares files and this app's own APK with other apps through ACTION_SEND intents that carry
 * content URIs from the app's FileProvider, whose authority is the package name plus
 * ".fileprovider". File sharing runs as a chain of overloads. The path overload checks that the
 * path is non-empty, that the file exists and that it has content. The File overload turns the
 * file into a provider URI, and the Uri overload builds the intent and opens a chooser. Before
 * each send, authFile grants read access on the URI to a fixed list of other apps' packages, on
 * top of the read-grant flag on the intent. Failures in the file chain are logged and shown as
 * toasts rather than thrown.
 */
package com.norbelia.total.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION
import android.net.Uri
import androidx.core.content.FileProvider
import com.norbelia.total.AGBase
import com.norbelia.total.R
import com.hjq.toast.Toaster
import java.io.File

/**
 * Description: 文件分享工具类
 */
object AGShareUtils {

    /**
     * Package names that authFile pre-grants read access to, with one grant call per entry.
     */
    private val packageNameList = arrayListOf(
        "com.tencent.mm",
        "com.tencent.mobileqq",
        "com.sina.weibo",
        "com.alibaba.android.rimet",
        "com.eg.android.AlipayGphone",
        "com.tencent.weread",
        "com.baidu.netdisk",
        "com.tencent.wework",
        "com.ss.android.article.news",
        "com.ss.android.ugc.aweme",
        "com.smile.gifmaker"
    )

    fun authFile(apkUri: Uri) {
        LL.d("AGShareUtils", "authFile - 开始授权文件访问权限")
        LL.d("AGShareUtils", "authFile - uri: $apkUri")

        // An exception from any grant ends the loop, so packages after the failing one get no
        // grant; the error is only logged and never reaches the caller.
        try {
            packageNameList.forEach {
                LL.d("AGShareUtils", "authFile - 为包名授权: $it")
                // Uses the application-wide AGBase.mContext, so the grant does not depend on the
                // caller's context; a grant made through Context.grantUriPermission lasts until it
                // is revoked or the device reboots, not just for one share.
                AGBase.mContext.grantUriPermission(
                    it,
                    apkUri,
                    FLAG_GRANT_READ_URI_PERMISSION
                )
            }
            LL.d("AGShareUtils", "authFile - 权限授权完成")
        } catch (e: Exception) {
            LL.e("AGShareUtils", "authFile - 权限授权失败: ${e.message}")
            e.printStackTrace()
        }
    }

    fun shareAppViaBluetooth(activity: Activity) {
        // packageResourcePath is the path of this app's installed APK; getUriForFile throws
        // IllegalArgumentException if the provider's paths do not cover it, and this method does
        // not catch that.
        val apkFile = File(activity.packageResourcePath)
        if (apkFile.exists()) {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "application/vnd.android.package-archive"
            // The flags are assigned before the read-grant flag is added, so both are kept.
            shareIntent.flags = FLAG_ACTIVITY_NEW_TASK
            val apkUri = FileProvider.getUriForFile(
                activity,
                activity.packageName + ".fileprovider",
                apkFile
            )
            shareIntent.addFlags(FLAG_GRANT_READ_URI_PERMISSION)
            shareIntent.putExtra(Intent.EXTRA_STREAM, apkUri)
            authFile(apkUri)
            // This targets the Bluetooth package directly, so no chooser appears; if that package
            // has no matching activity, the not-available toast is shown instead.
            shareIntent.setPackage("com.android.bluetooth")
            if (shareIntent.resolveActivity(activity.packageManager) != null) {
                activity.startActivity(shareIntent)
            } else {
                Toaster.show(activity.getString(R.string.bluetooth_not_available))
            }
        } else {
            Toaster.show(activity.getString(R.string.apk_file_not_found))
        }
    }

    fun shareMyApp(activity: Activity) {
        val apk = File(activity.packageResourcePath)
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        // No existence check and no package target here: the wildcard type lets any ACTION_SEND
        // handler be offered, and errors from getUriForFile or startActivity reach the caller.
        val apkUri = FileProvider.getUriForFile(
            activity,
            activity.packageName + ".fileprovider",
            apk
        )
        authFile(apkUri)
        intent.addFlags(FLAG_GRANT_READ_URI_PERMISSION)
        intent.putExtra(Intent.EXTRA_STREAM, apkUri)
        intent.type = "*/*"
        intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
    }

    /**
     * 分享视频
     *
     * @param context  上下文
     * @param filePath 文件路径
     */
    fun shareVideo(context: Context, filePath: String) {
        shareFile(context, filePath, "video/*")
    }

    /**
     * 分享文件
     *
     * @param context  上下文
     * @param filePath 文件路径
     * @param fileType 分享类型
     */

    fun shareFile(context: Context, filePath: String, fileType: String) {
        LL.d("AGShareUtils", "shareFile(filePath) - 开始分享文件")
        LL.d("AGShareUtils", "shareFile(filePath) - context: $context")
        LL.d("AGShareUtils", "shareFile(filePath) - filePath: $filePath")
        LL.d("AGShareUtils", "shareFile(filePath) - fileType: $fileType")

        // There are three early exits, each with a toast: an empty path and a zero-length file
        // share the empty-file message, while a missing file gets its own message.
        if (filePath.isEmpty()) {
            LL.e("AGShareUtils", "shareFile(filePath) - 文件路径为空")
            Toaster.show(R.string.file_is_empty)
            return
        }

        val file = File(filePath)
        if (!file.exists()) {
            LL.e("AGShareUtils", "shareFile(filePath) - 文件不存在")
            LL.e("AGShareUtils", "filePath:${file.absolutePath}")
            LL.e("AGShareUtils", "filePath:$filePath")
            Toaster.show(R.string.file_path_not_exist)
            return
        }

        if (file.length() == 0L) {
            LL.e("AGShareUtils", "shareFile(filePath) - 文件大小为0")
            Toaster.show(R.string.file_is_empty)
            return
        }

        LL.d("AGShareUtils", "shareFile(filePath) - 文件检查通过，开始创建Intent")
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = fileType
        shareFile(context, file, fileType)
    }

    /**
     * 分享文件
     *
     * @param context  上下文
     * @param file     文件对象
     * @param fileType 分享类型
     */
    fun shareFile(context: Context, file: File, fileType: String) {
        LL.d("AGShareUtils", "shareFile(file) - 开始分享文件对象")
        LL.d("AGShareUtils", "shareFile(file) - context: $context")
        LL.d("AGShareUtils", "shareFile(file) - file: ${file.absolutePath}")
        LL.d("AGShareUtils", "shareFile(file) - fileType: $fileType")
        LL.d("AGShareUtils", "shareFile(file) - 文件存在: ${file.exists()}")
        LL.d("AGShareUtils", "shareFile(file) - 文件大小: ${file.length()}")

        // 使用 FileProvider 获取 URI
        try {
            // Throws IllegalArgumentException if the file is outside the provider's configured
            // paths. The catch logs it and shows the share-failed message.
            val uri = FileProvider.getUriForFile(
                context,
                context.packageName + ".fileprovider",
                file
            )
            LL.d("AGShareUtils", "shareFile(file) - FileProvider URI创建成功: $uri")
            shareFile(context, uri, fileType)
        } catch (e: Exception) {
            LL.e("AGShareUtils", "shareFile(file) - FileProvider URI创建失败: ${e.message}")
            e.printStackTrace()
            Toaster.show(context.getString(R.string.share_failed, e.message))
        }
    }

    /**
     * 分享文件
     *
     * @param context  上下文
     * @param uri      文件 URI
     * @param fileType 分享类型
     */
    fun shareFile(context: Context, uri: Uri, fileType: String) {
        LL.d("AGShareUtils", "shareFile - 开始分享文件")
        LL.d("AGShareUtils", "shareFile - context: $context")
        LL.d("AGShareUtils", "shareFile - uri: $uri")
        LL.d("AGShareUtils", "shareFile - fileType: $fileType")

        try {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = fileType

            // 授予临时权限
            authFile(uri)

            // Read access for the app the user picks comes from this extra together with the
            // read-grant flag; authFile covers the fixed package list separately.
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
            shareIntent.addFlags(FLAG_GRANT_READ_URI_PERMISSION)
            LL.d("AGShareUtils", "shareFile - Intent创建完成")
            LL.d("AGShareUtils", "shareFile - Intent action: ${shareIntent.action}")
            LL.d("AGShareUtils", "shareFile - Intent type: ${shareIntent.type}")
            LL.d("AGShareUtils", "shareFile - Intent flags: ${shareIntent.flags}")

            // 检查是否有应用可以处理这个Intent
            val packageManager = context.packageManager
            // Flag 0 applies no extra match filtering; an empty result shows the no-app toast
            // instead of opening the chooser.
            val resolveInfoList = packageManager.queryIntentActivities(shareIntent, 0)
            LL.d("AGShareUtils", "shareFile - 可处理Intent的应用数量: ${resolveInfoList.size}")

            if (resolveInfoList.isNotEmpty()) {
                // 根据文件类型设置合适的标题
                val chooserTitle = when (fileType) {
                    "image/*" -> context.getString(R.string.share_file_image)
                    "video/*" -> context.getString(R.string.share_file_video)
                    "application/pdf" -> context.getString(R.string.share_file_pdf)
                    else -> context.getString(R.string.share_file_generic)
                }
                val chooserIntent = Intent.createChooser(shareIntent, chooserTitle)
                // NEW_TASK on the chooser lets a non-Activity context, such as the application
                // context, start it.
                chooserIntent.flags = FLAG_ACTIVITY_NEW_TASK
                context.startActivity(chooserIntent)
            } else {
                Toaster.show(context.getString(R.string.no_app_can_share_file))
            }
        } catch (e: Exception) {
            LL.e("AGShareUtils", "shareFile - 分享失败: ${e.message}")
            e.printStackTrace()
            Toaster.show(context.getString(R.string.share_failed, e.message))
        }
    }
}
