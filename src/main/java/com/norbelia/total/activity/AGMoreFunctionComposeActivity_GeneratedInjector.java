/*
 * Installs into Hilt's activity component a method that injects dependencies into a given
 * AGMoreFunctionComposeActivity instance.
 */
package com.norbelia.total.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

@InstallIn(ActivityComponent.class)
public interface AGMoreFunctionComposeActivity_GeneratedInjector {
  void injectAGMoreFunctionComposeActivity(AGMoreFunctionComposeActivity aGMoreFunctionComposeActivity);
}
