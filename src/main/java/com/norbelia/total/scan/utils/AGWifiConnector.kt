/*
 * Connects the device to a Wi-Fi network given an SSID, an optional password and a security label,
 * and reports the outcome through success and error callbacks. connectToWifi normalizes the inputs
 * and picks a path by API level. On API 29+ it files a network request and waits for the system
 * callback. On older releases it writes a saved network configuration and switches to it at once.
 * Both paths open the system Wi-Fi settings screen when a step cannot be done, and then report the
 * error.
 */
package com.norbelia.total.scan.utils

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSpecifier
import android.os.Build
import android.provider.Settings
import androidx.annotation.RequiresApi

/**
 * Wi-Fi connector utility for Android.
 * Supports:
 * - Android 10+ (API 29+): WifiNetworkSpecifier for open and WPA/WPA2 passphrase networks
 * - Legacy Android: WifiConfiguration for WEP/WPA/WPA2
 * Fallback: opens system Wi-Fi settings if unavailable.
 */
object AGWifiConnector {

    @Volatile
    private var activeCallback: ConnectivityManager.NetworkCallback? = null

    fun connectToWifi(
        context: Context,
        ssid: String,
        password: String?,
        security: String?,
        onSuccess: () -> Unit,
        onError: (String) -> Unit
    ) {
        // Inputs are normalized once here for both paths. A null password becomes empty, which
        // both paths treat as an open network. A null security label defaults to WPA, and labels
        // are uppercased, so "wpa2" becomes "WPA2" and reaches the passphrase branch.
        val cleanSsid = ssid.trim()
        val cleanPass = password?.trim() ?: ""
        val sec = security?.uppercase() ?: "WPA"

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                connectWifiApi29Plus(context, cleanSsid, cleanPass, sec, onSuccess, onError)
            } else {
                connectWifiLegacy(context, cleanSsid, cleanPass, sec, onSuccess, onError)
            }
        } catch (e: Exception) {
            // Catches anything thrown outside the inner try blocks; unlike those handlers, it does
            // not open the settings screen.
            onError(e.message ?: "Failed to connect Wi-Fi")
        }
    }

    /* -----------------------------------------------------------
     * Android 10+ (API 29+)
     * Uses WifiNetworkSpecifier for open and WPA2 passphrase networks.
     * WEP falls back to the system Wi-Fi settings.
     * -----------------------------------------------------------
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    private fun connectWifiApi29Plus(
        context: Context,
        ssid: String,
        password: String,
        security: String,
        onSuccess: () -> Unit,
        onError: (String) -> Unit
    ) {
        try {
            val appContext = context.applicationContext
            val cm = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            if (cm == null) {
                openWifiSettings(context)
                onError("ConnectivityManager is null")
                return
            }

            val specifier = WifiNetworkSpecifier.Builder()
                .setSsid(ssid)

            // Branch order matters. WEP is checked first, so a WEP label with an empty password
            // still goes to settings rather than being treated as open. Any other label with a
            // non-empty password, such as "WPA3", gets a WPA2 passphrase.
            when {
                security.contains("WEP") -> {
                    openWifiSettings(context)
                    onError("WEP not supported directly")
                    return
                }

                security.contains("NOPASS") || password.isEmpty() -> {
                    // Open network: no passphrase
                }

                else -> {
                    specifier.setWpa2Passphrase(password)
                }
            }

            // Removing the internet capability lets the request match a network without internet
            // access, such as a local device hotspot.
            val request = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .setNetworkSpecifier(specifier.build())
                .build()

            // A request from an earlier call is released before a new one is filed.
            activeCallback?.let { previous ->
                activeCallback = null
                cm.bindProcessToNetwork(null)
                try {
                    cm.unregisterNetworkCallback(previous)
                } catch (_: IllegalArgumentException) {
                }
            }

            // requestNetwork returns at once, so this method ends before either callback reports
            // the outcome.
            val callback = object : ConnectivityManager.NetworkCallback() {

                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    // Binding the process sends this app's later traffic over the new network,
                    // which may have no internet access because of the request above.
                    cm.bindProcessToNetwork(network)
                    onSuccess()
                }

                override fun onUnavailable() {
                    super.onUnavailable()
                    if (activeCallback === this) activeCallback = null
                    onError("Wi-Fi network unavailable")
                }
            }
            activeCallback = callback
            cm.requestNetwork(request, callback)
        } catch (e: Exception) {
            openWifiSettings(context)
            onError(e.message ?: "Exception connecting Wi-Fi")
        }
    }

    /* -----------------------------------------------------------
     * Legacy Android (API < 29)
     * Supports WEP, WPA, WPA2 using WifiConfiguration
     * Deprecated in API 29+
     * -----------------------------------------------------------
     */
    @Suppress("DEPRECATION")
    private fun connectWifiLegacy(
        context: Context,
        ssid: String,
        password: String,
        security: String,
        onSuccess: () -> Unit,
        onError: (String) -> Unit
    ) {
        try {
            val appContext = context.applicationContext
            val wifiManager = appContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager

            // If wifiManager is null, enabling is skipped and the netId below becomes -1, which
            // leads to the settings fallback.
            if (wifiManager != null && !wifiManager.isWifiEnabled) {
                wifiManager.isWifiEnabled = true
            }

            val config = WifiConfiguration().apply {
                // WifiConfiguration expects the SSID and text keys wrapped in double quotes, so
                // MyNet is stored with the quote characters around it.
                SSID = "\"$ssid\""
            }

            when {
                security.contains("WEP") -> {
                    // The WEP key is stored in slot 0 as a quoted text key, and slot 0 is made the
                    // transmit key.
                    config.wepKeys[0] = "\"$password\""
                    config.wepTxKeyIndex = 0
                    config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
                    config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40)
                }

                security.contains("NOPASS") || password.isEmpty() -> {
                    config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
                }

                else -> {
                    config.preSharedKey = "\"$password\""
                    config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
                }
            }

            val netId = wifiManager?.addNetwork(config) ?: -1
            // addNetwork returns -1 on failure. Otherwise the code disconnects, enables the new
            // entry with attemptConnect set and reconnects. onSuccess fires once these calls are
            // issued, not when the link is up.
            if (netId != -1) {
                wifiManager?.disconnect()
                wifiManager?.enableNetwork(netId, true)
                wifiManager?.reconnect()
                onSuccess()
            } else {
                openWifiSettings(context)
                onError("Could not add Wi-Fi configuration")
            }

        } catch (e: Exception) {
            openWifiSettings(context)
            onError(e.message ?: "Legacy Wi-Fi error")
        }
    }

    /* -----------------------------------------------------------
     * Android System Settings fallback
     * -----------------------------------------------------------
     */
    fun openWifiSettings(context: Context) {
        try {
            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-activity context.
            // Any launch failure is swallowed, so this fallback never throws into its callers'
            // error handlers.
            val intent = Intent(Settings.ACTION_WIFI_SETTINGS).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        } catch (_: Exception) {
        }
    }
}
