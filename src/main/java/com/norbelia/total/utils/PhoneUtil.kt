/*
 * Reads device details from android.os.Build: the Android release string and the model name.
 */
package com.norbelia.total.utils

import android.content.Context
import android.os.Build

class PhoneUtil {
    companion object {

        fun getSystemVersion(): String =
            Build.VERSION.RELEASE

        fun getMobileModel(context: Context): String {
            var model: String
            try {
                model = Build.MODEL
            } catch (e: Exception) {
                // Fallback returned if reading Build.MODEL throws.
                model = "未知！"
            }
            return model
        }

    }


}
