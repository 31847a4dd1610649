/*
 * Installs into Hilt's activity component a method that injects dependencies into
 * AGCurrencyActivity instances.
 */
package com.norbelia.total.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

@InstallIn(ActivityComponent.class)
public interface AGCurrencyActivity_GeneratedInjector {
  void injectAGCurrencyActivity(AGCurrencyActivity aGCurrencyActivity);
}
