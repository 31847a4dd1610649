/*
 * Opens web pages in two ways. The in-app document pages go through openFullH5Activity, which
 * starts WebViewFullActivity with the URL in the "url" extra. The registration page goes through
 * openExternalUrl, which hands an ACTION_VIEW intent to whichever app handles the link.
 */
package com.norbelia.total.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.norbelia.total.activity.WebViewFullActivity

object AGWebPageUtils {

    /**
     * 进入登录账号注销协议 页面
     */
    fun enterLoginPage(context: Context) {
        openFullH5Activity(
            context,
            "https://docs.app.example/docs/app/other/login_and_account_logout_guide"
        )
    }

    /**
     * 进入会员条款
     */
    fun openVipTerms(context: Context) {
        openFullH5Activity(
            context,
            "https://docs.app.example/docs/app/other/membership_terms_of_use"
        )
    }

    /**
     * 跳转ICP备案
     */
    fun openICP(context: Context) {
        val url = "https://beian.miit.gov.cn/"
        openExternalUrl(context, url)
    }

    fun openFullH5Activity(context: Context, url: String) {
        LL.d("AGWebPageUtils", "openFullH5Activity url:$url")
        val intent = Intent(context, WebViewFullActivity::class.java).apply {
            putExtra("url", url)
        }
        context.startActivity(intent)
    }

    fun openExternalUrl(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(url)
        }
        // If no installed app can view the URL, startActivity throws ActivityNotFoundException to
        // the caller.
        context.startActivity(intent)
    }

}
