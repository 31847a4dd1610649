/*
 * Decides whether the screen has a notch by trying several manufacturer-specific probes and, on
 * Android P and later, the platform DisplayCutout. The probes reach hidden system classes or
 * system features through reflection or the package manager, and each turns a failure into false
 * or zero rather than throwing. Most probes use AGBase.mContext rather than the passed activity,
 * so that context must be set before they run.
 */
package com.norbelia.total.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Build
import android.view.DisplayCutout
import com.norbelia.total.AGBase
import java.lang.reflect.InvocationTargetException

object LiuHaiUtils {
    private const val TAG = "LiuHaiUtils"
    val VIVO_NOTCH = 0x00000020 //是否有刘海
    val VIVO_FILLET = 0x00000008 //是否有圆角

    fun hasNotchScreen(activity: Activity): Boolean {
        // The checks run left to right and stop at the first true one; a system property equal to
        // 1 counts as a notch.
        return (getInt("ro.miui.notch", activity) == 1
                || hasNotchAtHuawei()
                || hasNotchAtOPPO()
                || hasNotchAtVivo()
                || isAndroidP(activity) != null)
    }

    /**
     * The cutout comes from the root window insets, which exist only once the decor view is
     * attached, so calling this before the window is shown gives null even on a notched screen.
     */
    fun isAndroidP(activity: Activity): DisplayCutout? {
        val decorView = activity.window.decorView
        if (decorView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val windowInsets = decorView.rootWindowInsets
                if (windowInsets != null) {
                    return windowInsets.displayCutout
                }
            }
        }
        return null
    }

    fun getInt(key: String?, activity: Activity): Int {
        var result = 0
        // The property is read only on one manufacturer's devices; everywhere else the result
        // stays 0.
        if (isXiaomi()) {
            try {
                @SuppressLint("PrivateApi") val classLoader = activity.classLoader
                // android.os.SystemProperties is hidden from the SDK, so its getInt(String, int)
                // is looked up by reflection and called statically with 0 as the fallback; any
                // listed reflection failure prints a stack trace and leaves result at 0.
                @SuppressLint("PrivateApi") val SystemProperties =
                    classLoader.loadClass("android.os.SystemProperties")
                //参数类型
                val paramTypes = arrayOfNulls<Class<*>>(2)
                paramTypes[0] = String::class.java
                paramTypes[1] = Integer.TYPE
                val getInt = SystemProperties.getMethod("getInt", *paramTypes)
                result = getInt.invoke(SystemProperties, key, 0) as Int
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            } catch (e: NoSuchMethodException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            }
        }
        return result
    }

    /**
     * 判断是小米手机
     */
    fun isXiaomi(): Boolean = "Xiaomi" == Build.MANUFACTURER

    /**
     * 华为刘海屏判断
     */
    fun hasNotchAtHuawei(): Boolean {
        // The inner catches log the expected reflection failures; the outer catch of Throwable
        // also swallows errors such as a class that fails to link, so the method falls through to
        // false.
        try {
            try {
                val classLoader: ClassLoader = AGBase.mContext.classLoader
                val HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
                val get = HwNotchSizeUtil.getMethod("hasNotchInScreen")
                return get.invoke(HwNotchSizeUtil) as Boolean
            } catch (e: ClassNotFoundException) {
                LL.e(TAG, "hasNotchAtHuawei ClassNotFoundException")
            } catch (e: NoSuchMethodException) {
                LL.e(TAG, "hasNotchAtHuawei NoSuchMethodException")
            } catch (e: Exception) {
                LL.e(TAG, "hasNotchAtHuawei Exception")
            }
        } catch (e: Throwable) {

        }
        return false
    }

    /**
     * vivo刘海屏判断
     */
    fun hasNotchAtVivo(): Boolean {
        try {
            try {
                val classLoader: ClassLoader = AGBase.mContext.classLoader
                val FtFeature = classLoader.loadClass("android.util.FtFeature")
                val method = FtFeature.getMethod("isFeatureSupport", Int::class.javaPrimitiveType)
                // VIVO_NOTCH is passed as the feature id to the static support check, and its
                // Boolean answer is returned directly.
                return method.invoke(FtFeature, VIVO_NOTCH) as Boolean
            } catch (e: ClassNotFoundException) {
                LL.e(TAG, "hasNotchAtVivo ClassNotFoundException")
            } catch (e: NoSuchMethodException) {
                LL.e(TAG, "hasNotchAtVivo NoSuchMethodException")
            } catch (e: Exception) {
                LL.e(TAG, "hasNotchAtVivo Exception")
            }
        } catch (e: Throwable) {

        }
        return false
    }

    /**
     * OPPO 刘海屏判断
     */
    fun hasNotchAtOPPO(): Boolean {
        // Asks the package manager for a system feature by name, so no reflection is needed and an
        // absent feature simply gives false.
        return AGBase.mContext.packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism")
    }
}
