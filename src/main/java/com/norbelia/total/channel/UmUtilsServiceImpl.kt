/*
 * Forwards analytics calls to the Umeng SDK and keeps no state of its own. preInit passes the app
 * key and channel from the manifest metadata to UMConfigure. The other methods pass lifecycle and
 * event calls to MobclickAgent unchanged.
 */
package com.norbelia.total.channel

import android.content.Context
import com.norbelia.total.utils.ManifestUtils
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

internal object UmUtilsServiceImpl {


    fun preInit(context: Context) {
        UMConfigure.preInit(context, ManifestUtils.getMetadata(context, "UMENG_APPKEY"),
            ManifestUtils.getMetadata(context, "UMENG_CHANNEL"))
    }

    fun onResume(context: Context) {
        MobclickAgent.onResume(context)
    }

    fun onPause(context: Context) {
        MobclickAgent.onPause(context)
    }

    fun onEvent(context: Context, event: String) {
        MobclickAgent.onEvent(context, event)
    }

    fun onEvent(context: Context, event: String, label: String) {
        MobclickAgent.onEvent(context, event, label)
    }

    /**
     * The map is handed over as given, and no keys are added or checked here.
     */
    fun onEventObject(context: Context, event: String, map: Map<String, Any>) {
        MobclickAgent.onEventObject(context, event, map)
    }

}
