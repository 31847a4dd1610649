/*
 * Applies status bar settings and portrait orientation to an activity through StatusBarUtil and
 * the activity API.
 */
package com.norbelia.total.utils;

import android.app.Activity;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

public class SystemUtils {
  public static void initStatusBar(boolean translucentStatusBar, Activity activity, int colormainId) {
    StatusBarUtil.setRootViewFitsSystemWindows(activity, true);
    StatusBarUtil.setTranslucentStatus(activity);
    // A translucent bar gets no color; otherwise the color resource colormainId is resolved and
    // applied.
    if (!translucentStatusBar) {
      StatusBarUtil.setStatusBarColor(activity,
              activity.getResources().getColor(colormainId));
    }
    // When setStatusBarDarkTheme returns false, the fixed color 0x55FFFFFF is set instead.
    if (!StatusBarUtil.setStatusBarDarkTheme(activity, true)) {
      StatusBarUtil.setStatusBarColor(activity, 0x55FFFFFF);
    }
  }
  /**
   * 设置屏幕为竖屏
   */
  public static void setScreenByPortrait(final Activity activity) {
    activity.setRequestedOrientation(SCREEN_ORIENTATION_PORTRAIT);
  }
}
