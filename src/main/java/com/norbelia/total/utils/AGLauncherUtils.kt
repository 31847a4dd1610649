package com.norbelia.total.utils

import android.app.Activity
import com.norbelia.total.R
import com.kongzue.dialogx.dialogs.MessageDialog
import com.tencent.mmkv.MMKV

/**
 * 启动次数与好评提示: counts app starts; from the RATING_LAUNCH_COUNT-th start the main screen asks
 * once for a market rating before going on.
 */
object AGLauncherUtils {
    private const val KEY_LAUNCHER_COUNT = "ag_launcher_count"
    private const val KEY_RATING_SHOWN = "ag_rating_shown"
    private const val RATING_LAUNCH_COUNT = 5

    fun addLauncherCount() {
        val mmkv = MMKV.defaultMMKV()
        mmkv.encode(KEY_LAUNCHER_COUNT, mmkv.decodeInt(KEY_LAUNCHER_COUNT, 0) + 1)
    }

    private fun getLauncherCount(): Int = MMKV.defaultMMKV().decodeInt(KEY_LAUNCHER_COUNT, 0)

    /** Runs next at once, or after the rating prompt is answered when it is due. */
    fun showRating(activity: Activity, next: () -> Unit) {
        val mmkv = MMKV.defaultMMKV()
        if (getLauncherCount() < RATING_LAUNCH_COUNT || mmkv.decodeBool(KEY_RATING_SHOWN, false)) {
            next()
            return
        }
        mmkv.encode(KEY_RATING_SHOWN, true)
        MessageDialog.show(
            activity.getString(R.string.praise_us),
            activity.getString(R.string.ag_rating_message),
            activity.getString(R.string.praise_us),
            activity.getString(R.string.not_now)
        ).setOkButton { _, _ ->
            AGSettingPageUtils.goMarket(activity)
            next()
            false
        }.setCancelButton { _, _ ->
            next()
            false
        }.setCancelable(false)
    }
}
