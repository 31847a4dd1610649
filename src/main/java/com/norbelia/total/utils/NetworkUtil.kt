/*
 * Answers connectivity questions by reading the capabilities of the currently active network from
 * the system ConnectivityManager, and opens system settings screens. Each check looks the service
 * up again and treats a missing active network (null capabilities) as false. No method keeps
 * state, so calls can come in any order.
 */
package com.norbelia.total.utils

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.Settings

object NetworkUtil {

    /**
     * @param context Context
     * @return 判断是否有网络
     */
    fun isNetWorkEnable(context: Context): Boolean {
        // Looks the service up through the application context, while the other checks call
        // getSystemService on the context they are given.
        val connectivityManager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE)
            as ConnectivityManager
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        // Only the INTERNET capability is checked, so a network that declares internet but has not
        // passed validation still counts as enabled.
        return capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
    }

    /**
     * @param context Context
     * @return 判断wifi是否连接(即使没有外网也会返回true)
     */
    fun isWiFiConnected(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        // Tests the transport only, so a Wi-Fi network with no outside access still returns true.
        return capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false
    }

    /**
     * @param context Context
     * @return 判断蜂窝网络是否连接
     */
    fun isMobileDataEnable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // True only when the active network's transport is cellular, so while Wi-Fi is the active
        // network this returns false even if mobile data is switched on.
        return connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)?.hasTransport(
            NetworkCapabilities.TRANSPORT_CELLULAR
        ) ?: false
    }

    /**
     * @param context Context
     * @return 判断wifi是否连接状态
     */
    fun isWifiDataEnable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Runs the same transport test as isWiFiConnected.
        return connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)?.hasTransport(
            NetworkCapabilities.TRANSPORT_WIFI
        ) ?: false
    }

    /**
     * 判断蜂窝网络是否可用
     *
     * @param context Context
     * @return true 可用, false 不可用
     */
    fun isMobileNetworkUsable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        // Stricter than isMobileDataEnable: it needs cellular transport, the INTERNET capability
        // and VALIDATED, so a cellular network whose connectivity check has not passed returns
        // false.
        return capabilities != null &&
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) &&
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }

    /**
     * 跳转到数据网络设置页
     *
     * @param context Context
     */
    fun goSetting(context: Context) {
        val intent = Intent(Settings.ACTION_NETWORK_OPERATOR_SETTINGS)
        // Starts the intent with no extra flags, so the context passed in must be able to launch
        // an activity on its own.
        context.startActivity(intent)
    }

    fun openSetting(activity: Activity) {
        val intent = Intent()
        // Targets an explicit settings component by package and class name; request code 0 is what
        // the calling activity's onActivityResult will see on return.
        intent.component = ComponentName("com.android.settings", "com.android.settings.WirelessSettings")
        intent.action = "android.intent.action.VIEW"
        activity.startActivityForResult(intent, 0)
    }
}
