/*
 * Installs into Hilt's activity component a method that injects dependencies into an
 * AGAccountAndSafeActivity instance.
 */
package com.norbelia.total.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

@InstallIn(ActivityComponent.class)
public interface AGAccountAndSafeActivity_GeneratedInjector {
  void injectAGAccountAndSafeActivity(AGAccountAndSafeActivity aGAccountAndSafeActivity);
}
