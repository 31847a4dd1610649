/*
 * Reports whether a view, or an activity's window through its decor view, is drawn with hardware
 * acceleration.
 */
package com.norbelia.total.utils

import android.app.Activity
import android.view.View

object HardwareUtils {
    fun isViewHardwareAccelerated(view: View): Boolean {
        return view.isHardwareAccelerated
    }

    fun isActivityHardwareAccelerated(activity: Activity): Boolean {
        return activity.window.decorView.isHardwareAccelerated
    }
}
