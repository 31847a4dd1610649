/*
 * Listens for the system locale broadcast and reapplies the new system locale through Lingver, but
 * only when the stored app language is marked "default". After that it posts a LanguageChanged
 * event on the default EventBus so subscribers can refresh. The receiver is registered dynamically
 * by the companion's register, which returns the instance needed to unregister it.
 */
package com.norbelia.total.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.norbelia.total.bean.AGUILang
import com.norbelia.total.bean.EventbusParam
import com.norbelia.total.utils.MMKVUtils
import com.yariksoffice.lingver.Lingver
import java.util.Locale
import org.greenrobot.eventbus.EventBus

class LanguageChangeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_LOCALE_CHANGED) {
            val lang = MMKVUtils.get("ag_language", AGUILang::class.java)
            // lang is null when nothing is stored, and then nothing happens; any stored choice
            // other than "default" is also left untouched.
            if (lang?.langIsoCode == "default") {
                val default = Locale.getDefault()
                Lingver.getInstance().setLocale(context, default.language, default.country)
                Lingver
                    .getInstance()
                    .setFollowSystemLocale(context)
                EventBus.getDefault().post(EventbusParam.LanguageChanged())
            }
        }
    }

    companion object {
        fun register(context: Context): LanguageChangeReceiver {
            val intentFilter = IntentFilter(Intent.ACTION_LOCALE_CHANGED)
            val receiver = LanguageChangeReceiver()
            context.registerReceiver(receiver, intentFilter)
            return receiver
        }
    }
}
