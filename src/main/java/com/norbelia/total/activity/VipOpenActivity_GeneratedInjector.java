/*
 * Installs into Hilt's activity component a method that injects dependencies into VipOpenActivity
 * instances.
 */
package com.norbelia.total.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

@InstallIn(ActivityComponent.class)
public interface VipOpenActivity_GeneratedInjector {
  void injectVipOpenActivity(VipOpenActivity vipOpenActivity);
}
