/*
 * Opens the user agreement or the privacy policy in a full-screen web page, choosing the Chinese
 * or English address from the first system locale's language.
 */
package com.norbelia.total.utils

import android.content.Context

object PrivacyUserAgreementUtils {
    fun openUserAgreement(context: Context) {
        // Only the language code is compared, so every Chinese locale, whatever its region, gets
        // the Chinese page, and all other languages get English.
        val language = context.resources.configuration.locales[0].language
        val url =
            if (language == "zh") "https://docs.appmaker.example/docs/app/other/user_agreement" else "https://docs.appmaker.example/en/docs/app/other/user_agreement"
        AGWebPageUtils.openFullH5Activity(context, url)
    }

    fun openPrivacyPolicy(context: Context, showZHPrivacyPolicy: Boolean = false) {
        // The channel parameter main_package_name takes precedence. When it is empty, the running
        // app's own package name selects the policy page.
        val main_package_name = AGChannelParamsUtils.getParams("main_package_name")
            .ifEmpty { context.packageName }
        val language = context.resources.configuration.locales[0].language
        val url = if (language == "zh") {
            "https://docs.appmaker.example/docs/app-privacy/$main_package_name"
        } else {
            "https://docs.appmaker.example/en/docs/app-privacy/$main_package_name"
        }
        AGWebPageUtils.openFullH5Activity(context, url)
    }
}
