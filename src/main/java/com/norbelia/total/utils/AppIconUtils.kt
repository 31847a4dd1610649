/*
 * Returns this app's launcher icon as a Drawable from the PackageManager.
 */
package com.norbelia.total.utils

import android.content.Context
import android.graphics.drawable.Drawable

object AppIconUtils {

    /** This app's launcher icon. */
    fun getAppIcon(context: Context): Drawable = context.packageManager.getApplicationIcon(context.applicationInfo)
}
