/*
 * Checks whether the device has an active, available network, and opens the system network
 * operator settings screen.
 */
package com.norbelia.total.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

public class NetworkUtil {

  /**
   * 判断网络是否连接
   */
  public static boolean isNetWorkEnable(Context context) {
    ConnectivityManager connectivity =
        (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    // Returns false when the connectivity service is missing or there is no active network.
    if (connectivity == null) {
      return false;
    }
    NetworkInfo info = connectivity.getActiveNetworkInfo();
    return info != null && info.isAvailable();
  }

  public static void GoSetting(Activity activity) {
    // Started from the given activity, so the settings screen opens on top of it.
    Intent intent = new Intent(Settings.ACTION_NETWORK_OPERATOR_SETTINGS);
    activity.startActivity(intent);
  }
}
