/*
 * Launches the app's settings-related screens and actions: about, feedback, web pages, the store
 * listing and sharing. openAbout and feedBack go through startActivity_, which catches launch
 * failures and reports success as a Boolean, while the web-view and store helpers call
 * startActivity directly. shareMyApp reads ApiConstant.APP_INFOS to choose between a copy-link
 * confirm popup and AGShareUtils.
 */
package com.norbelia.total.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import com.norbelia.total.R
import com.norbelia.total.activity.AGAboutActivity
import com.norbelia.total.activity.AGFeedBackActivity
import com.norbelia.total.activity.WebViewAcitivity
import com.norbelia.total.common.ApiConstant
import com.lxj.xpopup.XPopup

object SettingUtils {

    fun openAbout(context: Activity) {

        startActivity_(context, Intent(context, AGAboutActivity::class.java))
    }

    /**
     * Passes title, url and a toolbar colour resource under the keys title, url and toobar_bg_id,
     * with the colour defaulting to R.color.color_main. It sets FLAG_ACTIVITY_NEW_TASK and does
     * not catch launch failures.
     */
    fun openX5H5Acvitiy(activity: Activity,url:String, title:String,toobar_bg_id :Int = R.color.color_main) {
        val intent = Intent(activity, WebViewAcitivity::class.java)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("title", title)
        intent.putExtra("url", url)
        intent.putExtra("toobar_bg_id", toobar_bg_id)
        activity.startActivity(intent)
    }

    /**
     * Builds the same intent and extras as openX5H5Acvitiy.
     */
    fun openH5Acvitiy(activity: Activity,url:String, title:String,toobar_bg_id :Int = R.color.color_main) {
        val intent = Intent(activity, WebViewAcitivity::class.java)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("title", title)
        intent.putExtra("url", url)
        intent.putExtra("toobar_bg_id", toobar_bg_id)
        activity.startActivity(intent)
    }



    fun feedBack(context: Activity) {
        val intent = Intent(context, AGFeedBackActivity::class.java)
        intent.putExtra("app_name", UmUtils.getRealAppName(context))
        startActivity_(context, intent)
    }

    fun fiveStar(context: Activity) {
        try {
            // Opens the store page for this app's own package id. If starting it throws, the catch
            // shows the no_market toast instead.
            val uri = Uri.parse("market://details?id=" + context.packageName)
            val intent = Intent("android.intent.action.VIEW", uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            ToastUtils.showShort(R.string.no_market)
            e.printStackTrace()
        }
    }

    fun shareMyApp(context: Activity) {
        val appInfos = ApiConstant.APP_INFOS
        // With no app info, or if apk_file_size cannot be read as a Long (the empty catch),
        // control falls through to AGShareUtils.shareMyApp. For example, a size of 6000 is at
        // least 5 * 1024 = 5120 and shows the popup, while 4000 falls through.
        if (appInfos != null && !TextUtils.isEmpty(appInfos.apk_file_size.toString())) {
            try {
                // large packages: offer to copy a download link instead of sharing the apk
                if (appInfos.apk_file_size.toLong() >= 5 * 1024) {
                    XPopup.Builder(context).asConfirm(
                        context.resources.getString(R.string.copy_down_url),
                        context.resources.getString(R.string.copy_down_url_content)
                    ) {
                        CopyTextUtils.copyTextToBoard(
                            context,
                            "https://apps.example/appshare.php?id=" + ApiConstant.APP_INFOS!!.id
                        )
                        ToastUtils.showLong(context.getString(R.string.copy_down_url_title))
                    }.show()
                    return
                }
            } catch (e: Exception) {
            }
        }
        AGShareUtils.shareMyApp(context)
    }

    /**
     * Returns true only when the activity started. A null context or intent gives false, and so
     * does any exception thrown while starting, after its stack trace is printed.
     */
    fun startActivity_(context: Context?, intent: Intent?): Boolean {
        if (context != null && intent != null) {
            try {
                context.startActivity(intent)
                return true
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return false
    }

}
