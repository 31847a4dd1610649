/*
 * Builds the metadata that network requests share. It gives a per-package help URL and a header
 * map with user agent, package name, device id, a fixed Apikey and the token when one exists. The
 * user agent is made printable and tagged with the app version and channel.
 */
package com.norbelia.total.common

import android.content.Context
import android.os.Build
import com.norbelia.total.AGBase
import com.norbelia.total.AnGuo
import com.norbelia.total.bean.TokenManager
import com.norbelia.total.utils.DeviceUtils
import com.norbelia.total.utils.UmUtils
import java.net.URLEncoder

object AGConstant {

    fun getHelpUrl(context: Context): String {
        return "https://docx.vendor.example/docs/app/help/${context.packageName}"
    }

    fun getAddHeaders(): MutableMap<String, String> {

        val app = AGBase.mContext
        val map: MutableMap<String, String> = mutableMapOf()
        map["User-Agent"] = getUserAgent()
        map["Package-Name"] = app.packageName
        map["Device-Unique-Id"] =
            DeviceUtils.getUniqueDeviceId(
                app
            )
        map["Apikey"] = "123456"

        val token = TokenManager.getToken()
        // A null or empty token leaves the Authorization header out, and the token is sent as
        // stored, with nothing prefixed.
        if (!token.isNullOrEmpty()) {
            map["Authorization"] = token
        }

        return map
    }

    fun getUserAgent(): String {
        val application = AGBase.mContext
        // Before the privacy policy is agreed the user agent is empty, and no system property or
        // device model is read.
        if (!AnGuo.isAgreePrivacyPolicy()) {
            return ""
        }
        var userAgent = System.getProperty("http.agent")
        if (userAgent == null || userAgent.isEmpty()) {
            userAgent =
                "(Android " + Build.VERSION.RELEASE + ";" + Build.MODEL + ")"
        }
        val sb = StringBuffer()
        var i = 0
        val length = userAgent!!.length
        while (i < length) {
            val c = userAgent[i]
            // Characters outside printable ASCII are percent-encoded one by one, so a tab becomes
            // %09, while letters and spaces pass unchanged.
            if (c.code <= 0x1F || c.code >= 0x7F) {
                sb.append(URLEncoder.encode(c.toString()))
            } else {
                sb.append(c)
            }
            i++
        }
        sb.append(" AppVer/" + DeviceUtils.getVersionName(application))
        sb.append(" Channel/" + UmUtils.umChannel)

        if (AGBase.mDebug) {
            sb.append(" BuildType/debug")
        }
        return sb.toString()
    }
}
