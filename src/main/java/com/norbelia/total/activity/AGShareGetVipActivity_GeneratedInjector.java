/*
 * Installs into Hilt's activity component a method that injects dependencies into an
 * AGShareGetVipActivity instance.
 */
package com.norbelia.total.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

@InstallIn(ActivityComponent.class)
public interface AGShareGetVipActivity_GeneratedInjector {
  void injectAGShareGetVipActivity(AGShareGetVipActivity aGShareGetVipActivity);
}
