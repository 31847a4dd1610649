// Stand-in for Android_CN_OAID (com.github.gzuliyujiang.oaid): register would bind the phone maker's OAID service
// to read the advertising id in the background. No such service exists off a vendor ROM, so there is nothing to bind
// and the id read afterwards is empty.
package com.github.gzuliyujiang.oaid

import android.app.Application
import android.content.Context

object DeviceIdentifier {
    @JvmStatic
    fun register(application: Application) {
        // No vendor OAID service is present here.
    }

    @JvmStatic
    fun getOAID(context: Context): String = ""
}
